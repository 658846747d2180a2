// Stand-in for the share SDK's returned-intent hook (the SDK is not to be had here): the share
// stand-in starts no share, so no returned intent is ever waited for.
package unnamed

import android.content.Intent

object IntentHelper {

    /**
     * Takes an intent an SDK screen returned with; there is none here.
     */
    @JvmStatic
    fun dispatch(intent: Intent) {
        Logger.debug("IntentHelper", "returned intent $intent: no share is waiting")
    }
}
