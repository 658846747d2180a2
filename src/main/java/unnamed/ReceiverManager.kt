package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

/**
 * The main screen's receiver of SIM card changes (android.intent.action.SIM_STATE_CHANGED),
 * registered on the application while the screen lives. It notes the new state, and whether the
 * screen was in front then.
 */
class ReceiverManager private constructor(private val app: Application, root: View) {

    var isResumed = false

    private var registered = false

    private val simStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info(TAG, "SIM state " + intent.getStringExtra("ss") + ", main screen resumed: " + isResumed)
        }
    }

    fun register() {
        if (!registered) {
            app.registerReceiver(simStateReceiver, IntentFilter(ACTION_SIM_STATE_CHANGED))
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            app.unregisterReceiver(simStateReceiver)
            registered = false
        }
    }

    companion object {
        private const val TAG = "ReceiverManager"
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"

        @JvmStatic
        fun create(app: Application, root: View) = ReceiverManager(app, root)
    }
}
