/*
 * Turns a scheduled broadcast for a reserved show into a notification and opens the app when it is
 * tapped. Any action other than "dopool.player.reserve_received" posts the notification. Its tap
 * intent is the same intent, re-sent with that action, so the second pass takes the else branch.
 * That branch copies the reserve extras into a MainActivity launch intent.
 */
package com.app.reserver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat

import com.app.main.MainActivity

import valtalio.cast.R

import unnamed.AppResources

/*
 *	预约开播的接收
 */
class ReserveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "dopool.player.reserve_received") {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var title = intent.getStringExtra("reservename")
            // Missing names become empty strings. If only the name "A" is present, the title is "A
            // " with a trailing space.
            title = if (title == null) "" else title
            var secondaryTitle = intent.getStringExtra("reserveepgname")
            secondaryTitle = if (secondaryTitle == null) "" else secondaryTitle
            val msgTitle = "$title $secondaryTitle"
            intent.action = "dopool.player.reserve_received"
            // The reserveid extra, defaulting to 0, is the request code. The rewritten intent
            // keeps every original extra for the tap branch.
            val mPendingIntent = PendingIntent.getBroadcast(context, intent.getIntExtra("reserveid", 0), intent, 0)
            val mNotification = NotificationCompat.Builder(context)
                    .setContentTitle(msgTitle)
                    .setContentText(AppResources.instance.getString(R.string.reserve_at_time_info))
                    .setSmallIcon(R.drawable.logo)
                    .setContentIntent(mPendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .build()
            // The title is the tag, and the id is the current milliseconds truncated to Int, so it
            // keeps the low 32 bits and may be negative.
            mNotificationManager.notify(title, System.currentTimeMillis().toInt(), mNotification)
        } else {
            val launchIntent = Intent()
            launchIntent.putExtra("reserveid", intent.getIntExtra("reserveid", 0))
            launchIntent.putExtra("reservename", intent.getStringExtra("reservename"))
            launchIntent.putExtra("reserve_channel_image", intent.getStringExtra("reserve_channel_image"))
            // A fixed string goes under "ReserveManager". "ReserveId" is read from the int extra
            // keyed by that same string, defaulting to 0.
            launchIntent.putExtra("ReserveManager", "dopool.player.reserve_4.0")
            launchIntent.putExtra("ReserveId", intent.getIntExtra("dopool.player.reserve_4.0", 0))
            launchIntent.putExtra("reserve_show_id", intent.getIntExtra("reserve_show_id", 0))
            launchIntent.action = Intent.ACTION_MAIN
            launchIntent.setClass(context, MainActivity::class.java)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)
        }
    }
}
