package unnamed

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build

/**
 * Small checks on the device, the build and the app's state.
 */
object ViewStateChecker {
    @JvmField
    val instance = this

    @JvmStatic
    fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** The server name the user picked on the About screen, "" when none was stored. */
    @JvmStatic
    fun getServerName(context: Context): String = SharedPreferencesUtils.instance.serverName ?: ""

    @JvmStatic
    fun isXiaomi(): Boolean = "Xiaomi".equals(Build.MANUFACTURER, true)

    /**
     * Huawei's EMUI, whose notifications need their own layout.
     */
    @JvmStatic
    fun isEmui(): Boolean = "HUAWEI".equals(Build.MANUFACTURER, true)

    @JvmStatic
    fun isDebug(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNull(any: Any?): Boolean = any == null

    /**
     * A message that can't be handled: none at all.
     */
    @JvmStatic
    fun isStale(message: EventMessage<*>?): Boolean = message == null

    /**
     * Compares dotted version names number by number, a missing or non-numeric part counting as 0:
     * positive when [first] is newer, negative when older, 0 when equal ("7.4.15" > "7.4.9").
     */
    @JvmStatic
    fun compareVersion(first: String, second: String): Int {
        val a = first.split(".")
        val b = second.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) {
                return x.compareTo(y)
            }
        }
        return 0
    }

    /**
     * True while the activity is shown: neither finishing nor destroyed.
     */
    @JvmStatic
    fun isVisibleState(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
