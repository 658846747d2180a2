package unnamed

import android.content.Context

/**
 * The launcher screen's data: whether the app has been set up on this device, and its first-run
 * record (the install time the rating survey counts from).
 */
class SplashRepository(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("splash", Context.MODE_PRIVATE)

    fun isInitialized(): Boolean = prefs.getBoolean(KEY_INITIALIZED, false)

    fun setInitialized(initialized: Boolean) {
        prefs.edit().putBoolean(KEY_INITIALIZED, initialized).apply()
    }

    /**
     * True while no install time is recorded.
     */
    fun needsRefresh(): Boolean = SharedPreferencesUtils.instance.getInstallTime(appContext) == 0L

    /**
     * Records now as the install time.
     */
    fun refresh() {
        SharedPreferencesUtils.instance.setInstallTime(appContext, System.currentTimeMillis())
    }

    /**
     * The splash shows no preloaded content: SplashActivity opens the main screen at once, so
     * there is nothing to start here.
     */
    fun start() {
    }

    companion object {
        private const val KEY_INITIALIZED = "initialized"
    }
}
