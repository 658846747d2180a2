/*
 * Shows a server push as a system notification and opens the app when it is tapped. A
 * "dopool.player.push.tz" broadcast carries a JSON payload. onReceive parses it, stores the
 * context, notification manager and formatted time in fields, and builds a PendingIntent.
 * loadCoverAndNotify then fetches the cover through Fresco and calls notifyWithImage or
 * showPlainNotification. Those read the stored fields, so they must run after onReceive has set
 * them. Tapping re-sends the same intent to this receiver with action "dopool.player.push.dj", and
 * that branch launches MainActivity with the push URL.
 */
package com.app.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.widget.RemoteViews

import com.app.main.MainActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.gson.Gson

import valtalio.cast.R

import unnamed.Logger
import unnamed.TimeUtils
import unnamed.ViewStateChecker
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource

class PushNotification : BroadcastReceiver() {
    /**
     * These fields are written in onReceive and read later by the image callbacks and
     * buildNotification, so they carry state from one call to the next.
     */
    private var notificationManager: NotificationManager? = null
    private var pendingIntent: PendingIntent? = null
    private var context: Context? = null
    private var pushTime: String? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "dopool.player.push.tz") {
            val content = intent.getStringExtra("stringpush")
            this.context = context
            try {
                val pushBean = Gson().fromJson(content, PushData::class.java)
                if (pushBean != null) {
                    Logger.d("mi", "通知 ")
                    notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Uses the sender's "pushtime" extra when present and the current time
                    // otherwise, then formats it for the time text in the custom layout.
                    pushTime = TimeUtils.instance.getCnTime(intent.getLongExtra("pushtime", System.currentTimeMillis()))
                    // Reuses the incoming intent as the tap payload. Its action now names the
                    // click branch of this receiver, and the push fields are copied in as extras.
                    // Empty title or content and a null url are left out.
                    intent.action = "dopool.player.push.dj"
                    if (pushBean.url != null)
                        intent.putExtra("pushData", pushBean.url)
                    if (!TextUtils.isEmpty(pushBean.title))
                        intent.putExtra("pushTitle", pushBean.title)
                    if (!TextUtils.isEmpty(pushBean.content))
                        intent.putExtra("pushContent", pushBean.content)
                    // The id is the current time in whole seconds, so 5,500 ms gives 5. It serves
                    // both as the notification id and as the PendingIntent request code, and two
                    // pushes in the same second share one id.
                    pushBean.id = (System.currentTimeMillis() / 1000).toInt()
                    intent.putExtra("msgId", pushBean.id)
                    // With flags 0 this broadcast PendingIntent becomes the content intent of both
                    // notification variants through buildNotification.
                    pendingIntent = PendingIntent.getBroadcast(context, pushBean.id, intent, 0)

                    loadCoverAndNotify(context, pushBean)
                }
            } catch (e: Exception) {
                // A payload Gson cannot parse, or any later exception, is only logged, and no
                // notification is posted.
                Logger.e("mi", "push not shown: $e")
            }
        } else if (intent.action == "dopool.player.push.dj") {
            // Tap branch: forwards only the pushData URL to MainActivity. NEW_TASK is set because
            // the launch comes from a receiver context, not an activity.
            val pushUrl = intent.getStringExtra("pushData")
            val launchIntent = Intent()
            launchIntent.putExtra("pushData", pushUrl)
            launchIntent.action = Intent.ACTION_MAIN
            launchIntent.setClass(context, MainActivity::class.java)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)

        } else if (intent.action == "dopool.player.push.project") {

        }
    }

    private fun notifyWithImage(bitmap: Bitmap?, pushBean: PushData) {
        // A null bitmap, for example a decoded image that is not a bitmap, falls back to the plain
        // text notification.
        if (bitmap == null) {
            showPlainNotification(pushBean)
            return
        }
        // If onReceive never stored a context, nothing is posted.
        val ctx = context ?: return
        val notification = buildNotification(pushBean)
        // On EMUI a separate layout is inflated. Both layouts are filled through the same four
        // view ids below.
        notification.contentView = if (ViewStateChecker.isEmui()) {
            RemoteViews(ctx.packageName, R.layout.push_notifiction_emui)
        } else {
            RemoteViews(ctx.packageName, R.layout.push_notifiction)
        }
        notification.contentView.setTextViewText(R.id.push_title, pushBean.title)
        notification.contentView.setTextViewText(R.id.push_content, pushBean.content)
        notification.contentView.setTextViewText(R.id.push_time, pushTime)
        notification.contentView.setImageViewBitmap(R.id.push_image, bitmap)

        postNotification(notification, pushBean)
    }

    private fun postNotification(notification: Notification, pushBean: PushData) {
        notificationManager?.notify(pushBean.id, notification)
    }

    private fun showPlainNotification(pushBean: PushData) {
        notificationManager?.notify(pushBean.id, buildNotification(pushBean))
    }

    private fun buildNotification(pushBean: PushData): Notification {
        // Shared by both paths. The custom-view path replaces the contentView after building,
        // keeping the title, icon, tap intent and auto-cancel set here.
        return NotificationCompat.Builder(context)
                .setContentTitle(pushBean.title)
                .setContentText(pushBean.content)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
    }

    fun loadCoverAndNotify(context: Context, pushBean: PushData) {
        // A cover is fetched only when it is non-empty and does not end in ".gif" or ".GIF".
        // "a.png" is fetched, while "a.gif" goes straight to the plain notification. A mixed-case
        // "a.Gif" passes the check and is fetched.
        if (pushBean.cover != null && pushBean.cover!!.isNotEmpty() && pushBean.cover?.endsWith(".gif") == false && pushBean.cover?.endsWith(".GIF") == false) {
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pushBean.cover)).build()
            // The subscriber runs on the UI thread through UiThreadImmediateExecutorService. A
            // successful fetch posts the image version, and a failure posts the plain one.
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    notifyWithImage(bitmap, pushBean)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    showPlainNotification(pushBean)
                }
            }, UiThreadImmediateExecutorService.getInstance())
        } else {
            showPlainNotification(pushBean)
        }
    }
}
