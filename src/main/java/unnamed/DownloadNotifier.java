/*
 * Shows one download as a status-bar notification under the pair (tag, notificationId) and toasts
 * its start, success or failure. onDownloadStart names the file and posts the notification,
 * onDownloadProgress redraws it at most every 200 ms, and onDownloadSuccess, onDownloadFailed or
 * the cancel receiver remove it and call markFinished. The toasts go through a Handler, so they
 * run on the thread that built this object. After success, openFile opens the file at once and
 * posts a separate auto-cancel notification that reopens it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import valtalio.cast.R;

/**
 * Mirrors one download into a status-bar notification keyed by (tag, notificationId), showing the
 * file name and the percent done, and shows toasts for start, success and failure through the
 * handler below.
 */
public class DownloadNotifier implements DownloadTask.DownloadListener2 {

    /**
     * Never assigned in this class, so it stays 0 and the tag alone separates notifiers sharing
     * one NotificationManager.
     */
    private int notificationId;
    private NotificationManager notificationManager;
    private Context context;
    private Notification notification;
    private String tag;
    private String appName = "";

    private String fileName;
    private DownloadTask task;
    /**
     * Once true, progress updates stop redrawing the notification; only markFinished sets it.
     */
    private boolean finished = false;
    private boolean autoCancel = false;

    public DownloadNotifier(Context context, String tag, boolean autoRemove) {
        this.context = context;
        this.tag = tag;
        this.autoCancel = autoRemove;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.logo;

        notification.when = System.currentTimeMillis();
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    /**
     * Sets finished only when the device runs API level 14 or higher and autoCancel is true; with
     * autoCancel false, finished stays false and later progress calls still post.
     */
    private void markFinished() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !finished && autoCancel) {
            finished = true;
        }
    }

    @Override
    public void onDownloadStart(String packageName, String title) {
        // A non-null title always wins; otherwise a name set by an earlier start is kept, and only
        // if none exists is one guessed from packageName as a URL.
        if (title != null) {
            fileName = title;
        }
        if (fileName == null) {
            fileName = URLUtil.guessFileName(packageName, null, null);
        }

        // Strips a ".apk" or ".APK" suffix for the toast name, e.g. "game.apk" gives "game"; other
        // cases such as ".Apk" keep the whole name.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith(".apk")) {
                appName = fileName.substring(0, fileName.length() - 4);
            } else if (fileName.endsWith(".APK")) {
                appName = fileName.substring(0, fileName.length() - 4);
            } else {
                appName = fileName;
            }
        }
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
        notification.contentView.setTextViewText(R.id.noti_title, fileName);
        notificationManager.notify(tag, notificationId, notification);
        handler.sendEmptyMessage(102);
    }

    long lastUpdateTime = 0;
    long lastNotifyTime = 0;
    int progress = 0;

    @Override
    public void onDownloadProgress(int receivedBytes, int totalBytes, String info) {
        // Calls within 200 ms of the last accepted one are dropped entirely; an accepted call
        // moves lastUpdateTime even if nothing ends up posted.
        if (System.currentTimeMillis() - lastUpdateTime > 200) {
            lastUpdateTime = System.currentTimeMillis();
            int percent = Double.valueOf(receivedBytes * 1.0 / totalBytes * 100).intValue();
            // A negative total, e.g. 500 of -1 bytes giving -50000, switches to simulated
            // progress: at most once a second it adds 6, so it climbs 6, 12, ..., 90, then 96 and
            // stops there because 96 is not below 95. Between those steps the percent stays
            // negative and nothing is posted.
            if (percent < 0 && System.currentTimeMillis() - lastNotifyTime >= 1000 && progress < 95) {
                progress = progress + 6;
                percent = progress;
                lastNotifyTime = System.currentTimeMillis();
            }
            // Only a non-negative percent re-posts the notification, with fresh views showing it,
            // and never after markFinished has set finished.
            if (percent >= 0) {
                if (!finished) {
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
                    views.setTextViewText(R.id.noti_title, fileName);
                    views.setTextViewText(R.id.noti_percent, percent + "%");
                    views.setProgressBar(R.id.noti_progress, 100, percent, false);
                    notification.contentView = views;
                    notificationManager.notify(tag, notificationId, notification);
                }
            }
        }

    }

    /**
     * Created with no Looper, so it binds to the constructing thread's looper and that thread must
     * have one. Codes 100, 101 and 102 show the success, failure and start toasts through the
     * application context.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(context.getApplicationContext(), appName + "下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(context.getApplicationContext(), appName + "下载失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    Toast.makeText(context.getApplicationContext(), appName + "开始下载了呢", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDownloadSuccess(int taskId, String packageName, String dir, String name) {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(tag, notificationId);
        }
        markFinished();
        handler.sendEmptyMessage(100);
        openFile(dir, name);
        Map<String, String> bundles = new HashMap<>();
        bundles.put("name", fileName);
    }

    @Override
    public void onDownloadFailed(int taskId, String packageName, String reason) {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(tag, notificationId);
        }
        markFinished();
        handler.sendEmptyMessage(101);
        Map<String, String> bundles = new HashMap<>();
        bundles.put("name", fileName);
    }

    /**
     * Builds an ACTION_VIEW intent for dir/name with the type from FileUtils.getMimeType and
     * starts it right away; if no activity handles it, the exception is printed and the method
     * goes on. The same intent then backs a completion notification that removes itself when
     * tapped.
     */
    public void openFile(String dir, String name) {
        Notification completedNotification = new Notification();
        completedNotification.icon = R.drawable.logo;
        completedNotification.tickerText = "下载完成";
        completedNotification.when = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(dir + "/" + name);
        String type = FileUtils.getMimeType(file);
        intent.setDataAndType(
                Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> bundles = new HashMap<>();
        bundles.put("name", name);
        completedNotification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
        completedNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // A random id with no tag keeps each completion notification apart from the progress one
        // and from earlier completions.
        notificationManager.notify(new Random().nextInt(), completedNotification);
    }

    /**
     * On receipt, removes the progress notification, marks it finished and cancels the task if
     * setTask supplied one.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (notificationManager != null && notification != null) {
                notificationManager.cancel(tag, notificationId);//取消系统通知
            }
            markFinished();
            Map<String, String> bundles = new HashMap<>();
            bundles.put("name", fileName);
            if (task != null) {
                task.cancel();
            }
        }
    };
}
