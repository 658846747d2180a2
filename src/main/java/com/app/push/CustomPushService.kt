package com.app.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service the app hands Getui's PushManager.initialize: the process the push SDK runs in.
 */
class CustomPushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
