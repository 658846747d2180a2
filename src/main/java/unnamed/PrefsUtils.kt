/*
 * Writes and reads single values in the private "prefs_utils" file, with the type string picking
 * the accessor. Read each key with the type it was written with, or SharedPreferences throws
 * ClassCastException.
 */
package unnamed

import android.content.Context

/**
 * Typed values in the app's shared preferences file; the type is named ("Boolean", "Long",
 * anything else is a String).
 */
object PrefsUtils {
    private const val FILE = "prefs_utils"

    @JvmStatic
    fun put(context: Context, type: String, key: String, value: Any?) {
        val editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
        // "Boolean" and "Long" throw on a null value. "Long" takes any Number, so Int 5 is stored
        // as 5L. The String branch stores toString(), and a null there removes the key.
        when (type) {
            "Boolean" -> editor.putBoolean(key, value as Boolean)
            "Long" -> editor.putLong(key, (value as Number).toLong())
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun get(context: Context, type: String, key: String, defaultValue: Any?): Any? {
        val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return when (type) {
            "Boolean" -> prefs.getBoolean(key, defaultValue as Boolean)
            "Long" -> prefs.getLong(key, (defaultValue as Number).toLong())
            else -> prefs.getString(key, defaultValue?.toString())
        }
    }
}
