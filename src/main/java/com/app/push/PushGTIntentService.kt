package com.app.push

import android.content.Context
import android.content.Intent
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage

/**
 * Gets Getui's pass-through messages and hands each body to PushNotification, as
 * MiBroadcastReceiver does for Xiaomi's.
 */
class PushGTIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context, message: GTTransmitMessage) {
        val pushMsg = message.payload?.let { String(it) }
        if (!pushMsg.isNullOrEmpty()) {
            val intent = Intent("dopool.player.push.tz")
            intent.putExtra("stringpush", pushMsg)
            intent.putExtra("pushtime", System.currentTimeMillis())
            context.sendBroadcast(intent)
        }
    }
}
