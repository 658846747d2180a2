/*
 * Reads and writes one boolean in a private preferences file; a missing key reads as true, so the
 * switch starts on.
 */
package unnamed

import android.content.Context

/**
 * The settings' push-message switch, on until the user turns it off.
 */
object NetPromptHelper {
    private const val PREFS = "net_prompt"
    private const val KEY_ENABLED = "net_prompt_enabled"

    @JvmStatic
    fun isNetPromptEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true)

    @JvmStatic
    fun setNetPromptEnabled(context: Context, enabled: Boolean) {
        // apply writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }
}
