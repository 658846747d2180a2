/*
 * Sends messages to logcat at the verbose, debug, info, warning and error levels, under a tag the
 * caller picks. The longer names log, debug, info, warn and error only forward to d, i, w and e.
 */
package unnamed

import android.util.Log

/**
 * The app's logcat wrapper. Every method takes a tag and a message; a null message logs "null".
 */
object Logger {
    @JvmField
    val instance = this

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag, "$msg")
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, "$msg")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, "$msg")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, "$msg")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, "$msg")
    }

    /**
     * Both log and debug write at debug level.
     */
    @JvmStatic
    fun log(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = w(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = e(tag, msg)
}
