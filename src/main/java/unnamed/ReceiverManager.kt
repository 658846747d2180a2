package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

/**
 * The main screen's receiver of SIM card changes (android.intent.action.SIM_STATE_CHANGED, the
 * action MainActivity names), registered on the application from the screen's onCreate to its
 * onDestroy. Nothing in the app acts on a SIM change, so it only logs the new state and whether
 * the screen was in front.
 */
class ReceiverManager private constructor(private val app: Application, root: View) {

    var isResumed = false

    private val simStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info(TAG, "SIM state " + intent.getStringExtra("ss") + ", main screen resumed: " + isResumed)
        }
    }

    fun register() {
        app.registerReceiver(simStateReceiver, IntentFilter(ACTION_SIM_STATE_CHANGED))
    }

    fun unregister() {
        app.unregisterReceiver(simStateReceiver)
    }

    companion object {
        private const val TAG = "ReceiverManager"
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"

        @JvmStatic
        fun create(app: Application, root: View) = ReceiverManager(app, root)
    }
}
