package unnamed

import android.app.Activity
import com.app.service.response.RspConfig

/**
 * The checks made when the main screen opens: whether the server offers a newer version (the
 * offer, if any, is shown by UpdateManager; no offer shows nothing).
 */
object StartupChecker {
    @JvmStatic
    fun check(activity: Activity) {
        ConfigKeys.instance.checkUpdate(activity, false, object : DataCallback<RspConfig> {
            override fun onSuccess(data: RspConfig) {
            }

            override fun onError(throwable: Throwable) {
                Logger.warn("StartupChecker", "update check failed: " + throwable.message)
            }
        })
    }
}
