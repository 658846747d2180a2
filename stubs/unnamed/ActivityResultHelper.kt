// Stand-in for the share SDK's activity-result hook (the SDK is not to be had here): the share
// stand-in starts no share or third-party login, so no result is ever waited for.
package unnamed

import android.app.Activity
import android.content.Intent

class ActivityResultHelper private constructor() {

    /**
     * Takes the result of an activity the SDK started; there is none here.
     */
    fun handle(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("ActivityResultHelper", "result $requestCode/$resultCode: no share is waiting")
    }

    companion object {
        private val helper = ActivityResultHelper()

        @JvmStatic
        fun get(activity: Activity): ActivityResultHelper = helper
    }
}
