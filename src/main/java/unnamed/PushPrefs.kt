package unnamed

import android.content.Context

/**
 * The push registration kept in preferences: the Xiaomi registration id.
 */
object PushPrefs {
    private const val FILE = "push_prefs"

    @JvmStatic
    fun saveRegId(context: Context, regId: String?) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("reg_id", regId).apply()
    }
}
