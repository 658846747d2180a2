/*
 * Queues DownloadData items, runs each through a FileDownloader task, and mirrors every task
 * callback into the item's state and byte counts. Each change is then persisted through
 * DownloadStore, posted on EventBus, and drawn as a notification with a thumbnail fetched by
 * Fresco. Call init before instance is first read, because the instance's field initializers and
 * init block read mContext. A connectivity receiver, registered when the instance is built, pauses
 * running downloads and flags them in resumeFlags when the network drops or mobile downloading is
 * off. resumePaused later restarts the flagged ones. Helpers also pick a download directory, check
 * free space, and find or open an APK.
 */
package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.widget.RemoteViews

import com.app.StarsChinaTvApplication
import com.app.main.MainActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadConnectListener
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.analytics.MobclickAgent

import valtalio.cast.R

import java.io.File
import java.text.NumberFormat
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource

/**
 * Singleton reached only through instance, and all its lists and caches are keyed by
 * DownloadData.id.
 */
class DownloadManager private constructor() {

    companion object {
        /**
         * Codes stored in DownloadData.state: pending sets WAITING, progress sets DOWNLOADING,
         * paused sets PAUSE, error sets ERROR and completed sets SUCCESS.
         */
        const val STATE_UNDO = 1
        const val STATE_WAITING = 2
        const val STATE_DOWNLOADING = 3
        const val STATE_PAUSE = 4
        const val STATE_ERROR = 5
        const val STATE_SUCCESS = 6

        /**
         * Built on first access. Construction reads mContext, so reading this before init throws
         * the lateinit access exception.
         */
        val instance: DownloadManager by lazy { DownloadManager() }

        lateinit var mContext: Context

        /**
         * Stores the context the singleton uses for notifications, storage and receivers, and sets
         * up FileDownloader before any task is created.
         */
        fun init(context: Context) {
            mContext = context
            FileDownloader.setup(context)
        }


        /**
         * 下载中最大个数
         */
        const val MAX_THREAD_COUNT = 1
    }

    // 下载队列
    val downloadList = ArrayList<DownloadData>()
    /**
     * Id of the download whose completion is currently shown under notification id -1. Its cached
     * bitmap is evicted when the next completion replaces it.
     */
    var currentNotificationId: Int = 0
    /**
     * Thumbnails keyed by download id, so repeated progress callbacks redraw without fetching the
     * image again.
     */
    private val bitmapCache = SparseArray<Bitmap>()
    /**
     * Ids set by pauseAll and cleared by resumePaused as each one is restarted.
     */
    private val resumeFlags = SparseBooleanArray()
    /**
     * Network state remembered between broadcasts, so the receiver acts only when the connection
     * or its type changes.
     */
    private var mHasConnection: Boolean = false
    private var mWifiConnected: Boolean = false
    /**
     * Holds the PendingIntent built by the most recent showNotification call.
     */
    private var pendingIntent: PendingIntent? = null

    fun download(bean: DownloadData) {
        addDownload(bean)
    }

    fun addDownload(bean: DownloadData) {
        // A download without a URL is refused with a toast and never enters downloadList.
        if (TextUtils.isEmpty(bean.url)) {
            ToastUtils.instance.showToast(R.string.error_download_url)
            return
        }

        // Matching is by id only, so a new bean with the id of a listed one replaces it rather
        // than being added twice.
        val index = findIndex(bean)
        if (index != -1) {
            // A listed bean in any state other than STATE_DOWNLOADING is restarted, the passed
            // bean taking the listed entry's place, so the entry is the task tag that the
            // callbacks update.
            if (downloadList[index].state == STATE_DOWNLOADING) {
                ToastUtils.instance.showToast("正在下载 " + bean.fileName)
            } else {
                downloadList[index] = bean
                startDownload(bean)
            }
        } else {
            downloadList.add(bean)
            startDownload(bean)
        }

    }

    private fun startDownload(bean: DownloadData) {
        // Persisted before the task is created, so the stored record exists before any callback
        // arrives.
        recordBean(bean)
        val url = bean.url
        if (!url.startsWith("http")) {
            if (url.contains("storage")) {
            }
        }
        // Every callback below casts task.tag to DownloadData, so the task must carry a
        // DownloadData. The task id kept in taskId is what cancelDownload pauses.
        bean.taskId = FileDownloader.getImpl().create(url).setPath(bean.filePath, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(300).setTag(bean).setListener(object : FileDownloadSampleListener() {
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.pending(task, soFarBytes, totalBytes)
                val data = task.tag as DownloadData
                data.state = STATE_WAITING
                //添加空间不足判断
                if (!StorageUtil.isSpaceEnough(totalBytes.toLong())) {
                    ToastUtils.instance.showToast("手机空间不够啦,清理下再下载吧!")
                    cancelDownload(data)
                }

                data.etag = task.etag
                // totalBytes carries the total byte count and soFarBytes the bytes so far.
                // hasEnoughSpace and the notification progress rely on that reading.
                data.totalBytes = totalBytes.toLong()
                EventBus.getDefault().post(DownloadWrapper(data))
                recordBean(data)
                Logger.d("DownloadManager", "pending" + data.fileName)
            }

            // Each progress report redraws the notification and persists the bean. Progress
            // callbacks are throttled to 300 by setCallbackProgressTimes above.
            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.progress(task, soFarBytes, totalBytes)
                val data = task.tag as DownloadData
                data.state = STATE_DOWNLOADING
                // Receives the raw callback counts, so its output does not depend on the bean
                // fields being set below it.
                this@DownloadManager.loadImage(data, soFarBytes, totalBytes)
                data.totalBytes = totalBytes.toLong()
                data.soFarBytes = soFarBytes.toLong()
                data.filePath = task.targetFilePath
                EventBus.getDefault().post(DownloadWrapper(data))
                recordBean(data)
                Logger.d("DownloadManager", "progress" + data.url)
            }


            override fun completed(task: BaseDownloadTask) {
                super.completed(task)
                val data = task.tag as DownloadData
                data.state = STATE_SUCCESS
                // Zero counts are enough here, because the SUCCESS branch of showNotification
                // hides the progress views.
                loadImage(data, 0, 0)
                ToastUtils.instance.showToast(data.fileName + "下载完成")
                data.totalBytes = task.smallFileTotalBytes.toLong()
                data.soFarBytes = task.smallFileSoFarBytes.toLong()
                data.filePath = task.targetFilePath

                EventBus.getDefault().post(DownloadWrapper(data))
                recordBean(data)
                // Taken off downloadList after being persisted. Later findIndex lookups for this
                // id return -1, so cancelDownload ignores it and paused only clears its
                // notification.
                removeTask(data)
                StarsChinaTvApplication.instance.addBean(data)


                val map = HashMap<String, String>()
                map.put("videoId", "" + data.id)
                map.put("videoName", data.fileName)
                map.put("showId", "" + data.status)
                map.put("showName", data.savePath)
                MobclickAgent.onEvent(StarsChinaTvApplication.instance, "download_success")
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.paused(task, soFarBytes, totalBytes)
                val data = task.tag as DownloadData
                data.state = STATE_PAUSE
                // A bean no longer in downloadList has its state set to PAUSE in memory, but is
                // neither redrawn nor persisted.
                if (findIndex(data) == -1) {
                    cancelNotification(data.id)
                    return
                }
                loadImage(data, soFarBytes, totalBytes)
                data.filePath = task.targetFilePath
                data.soFarBytes = soFarBytes.toLong()
                EventBus.getDefault().post(DownloadWrapper(data))
                recordBean(data)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                super.error(task, e)
                e.printStackTrace()
                val data = task.tag as DownloadData
                data.state = STATE_ERROR
                // A failed download loses its progress notification and cached thumbnail at once.
                cancelNotification(data.id)
                data.filePath = task.targetFilePath
                // totalBytes holds the total size from the earlier callbacks, checked with the same
                // 20% margin.
                if (!hasEnoughSpace(data.saveDirectory, data.totalBytes)) {
                    ToastUtils.instance.showToast("内存空间不足，请清理后下载。")
                }
                EventBus.getDefault().post(DownloadWrapper(data))
                recordBean(data)
                Logger.d("DownloadListActivity", "error" + data.fileName)
            }

            // Warnings get nothing beyond the base listener's handling.
            override fun warn(task: BaseDownloadTask) {
                super.warn(task)
            }
        }).start()
    }

    /**
     * 取消下载
     */
    fun cancelDownload(info: DownloadData) {
        val idx = findIndex(info)
        // Only listed beans are cancelled. The listed entry found by id supplies the taskId
        // value passed on.
        if (idx == -1) return

        val task = findById(info.id)
        if (task != null) {
            // Only pauses the task. The resulting paused callback records STATE_PAUSE and redraws
            // the notification.
            FileDownloader.getImpl().pause(task.taskId)
        }
    }

    /**
     * 持久化更新
     * @param bean DownloadData
     */
    private fun recordBean(bean: DownloadData) {
        // Every state change funnels through here, so DownloadStore tracks the in-memory bean
        // after each callback.
        DownloadStore.instance.update(bean);
        Logger.d("jdoe", bean.url + "----" + bean.etag)
    }


    /**
     * 暂停下载
     */

    fun pauseAll() {
        // Only pause requests are issued here. State changes follow asynchronously through the
        // paused callback, and downloadList itself is not modified.
        for (each in downloadList) {
            // Running and failed downloads are both flagged for resumePaused, but only running
            // downloads are cancelled.
            if (each.state == STATE_DOWNLOADING) {
                cancelDownload(each)
                resumeFlags.put(each.id, true)
            } else if (each.state == STATE_ERROR) {
                resumeFlags.put(each.id, true)
            }
        }
    }

    /**
     * 恢复暂停的下载
     */
    private fun resumePaused() {
        // Restarts each flagged bean not already downloading. SparseBooleanArray.get returns false
        // for ids never flagged, so those are skipped.
        for (each in downloadList) {
            if (each.state == STATE_DOWNLOADING) continue
            // A flagged bean that is still downloading keeps its flag for a later call.
            if (resumeFlags.get(each.id)) {
                resumeFlags.delete(each.id)
                startDownload(each)
            }
        }
    }

    /**
     * 加载下载图片
     */
    private fun loadImage(bean: DownloadData, soFarBytes: Int, totalBytes: Int) {
        // A cache hit draws at once. A miss fetches through Fresco and draws later on the UI
        // thread, using the byte counts captured when this was called.
        val cached = bitmapCache.get(bean.id)
        if (cached != null && !cached.isRecycled) {
            showNotification(bean, soFarBytes, totalBytes, cached)
        } else {
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(bean.imageUrl), mContext).subscribe(object : BaseBitmapDataSubscriber() {
                public override fun onNewResultImpl(bitmap: Bitmap?) {

                    // The result may be null, and that value is cached and drawn as is.
                    bitmapCache.put(bean.id, bitmap)
                    showNotification(bean, soFarBytes, totalBytes, bitmap)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>?) {
                    // A failed fetch caches the bundled placeholder, so later calls for this id
                    // use it instead of fetching again.
                    val fallback = BitmapFactory.decodeResource(mContext.resources, R.drawable.loading_remote_image)
                    bitmapCache.put(bean.id, fallback)
                    showNotification(bean, soFarBytes, totalBytes, fallback)
                }
            }, UiThreadImmediateExecutorService.getInstance())

        }
    }

    /**
     * Initialized before the init block runs and shared by every download. Each call replaces its
     * content view and content intent before building.
     */
    private val notificationBuilder = NotificationCompat.Builder(mContext, "download_notify")

    private val notificationManager = mContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Formats a 0 to 1 fraction as a percent string. init sets it to show zero fraction digits.
     */
    private val percentFormat = NumberFormat.getPercentInstance()

    /**
     * 显示通知
     */
    private fun showNotification(bean: DownloadData, soFarBytes: Int, totalBytes: Int, bitmap: Bitmap?) {

        val remoteViews: RemoteViews
        // ViewStateChecker.isEmui selects between two notification layouts. The same view ids are
        // filled in either case.
        if (ViewStateChecker.isEmui()) {
            //对EMUI的特殊处理
            remoteViews = RemoteViews(mContext.packageName, R.layout.widget_notification_emui)
        } else {
            remoteViews = RemoteViews(mContext.packageName, R.layout.widget_notification)
        }

        remoteViews.setImageViewBitmap(R.id.noti_img, bitmap)
        notificationBuilder.setContent(remoteViews)
        // On success the per-download notification is dropped and the completion is posted under
        // the fixed id -1, so each new completion replaces the last one.
        if (bean.state == STATE_SUCCESS) {
            // Removes the download's own progress notification before the completion is posted
            // under id -1.
            notificationManager.cancel(bean.id)
            remoteViews.setViewVisibility(R.id.noti_progress, View.GONE)
            remoteViews.setViewVisibility(R.id.noti_text, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.noti_percent, View.GONE)
            remoteViews.setTextViewText(R.id.noti_title, "完成缓存，点击查看")
            remoteViews.setTextViewText(R.id.noti_text, bean.fileName)
            // Request code bean.id keeps one PendingIntent per download, and FLAG_UPDATE_CURRENT
            // refreshes its extras.
            pendingIntent = PendingIntent.getActivity(mContext, bean.id, Intent(mContext, MainActivity::class.java).putExtra("toDownloadListActivity", true).putExtra("clear",true).putExtra("id", bean.id), PendingIntent.FLAG_UPDATE_CURRENT)
            // Attached once built, so each notification opens with its own download's extras.
            remoteViews.setOnClickPendingIntent(R.id.noti_content, pendingIntent)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationManager.notify(-1, notificationBuilder.build())
            // Drops the thumbnail of the previous completion, because its notification is being
            // replaced now.
            bitmapCache.remove(currentNotificationId)
            currentNotificationId = bean.id
        } else {
            // Only STATE_DOWNLOADING and STATE_PAUSE callbacks reach this branch, so any state
            // other than STATE_DOWNLOADING shows the paused title.
            if (bean.state == STATE_DOWNLOADING) {
                remoteViews.setTextViewText(R.id.noti_title, "正在缓存    " + bean.fileName)
            } else {
                remoteViews.setTextViewText(R.id.noti_title, "缓存已暂停")
            }
            // soFarBytes of totalBytes as a fraction. 300 of 1200 bytes gives 0.25, shown as 25%.
            remoteViews.setTextViewText(R.id.noti_percent, percentFormat.format((soFarBytes.toFloat() / totalBytes).toDouble()))
            // Determinate bar whose maximum is totalBytes and whose position is soFarBytes.
            remoteViews.setProgressBar(R.id.noti_progress, totalBytes, soFarBytes, false)
            // Progress notifications open the download list without the clear and id extras that
            // completions carry.
            pendingIntent = PendingIntent.getActivity(mContext, bean.id, Intent(mContext, MainActivity::class.java).putExtra("toDownloadListActivity", true), PendingIntent.FLAG_UPDATE_CURRENT)
            // Attached once built, so each notification opens with its own download's extras.
            remoteViews.setOnClickPendingIntent(R.id.noti_content, pendingIntent)
            notificationBuilder.setContentIntent(pendingIntent)
            // Posted under the download's id, so each running download keeps one notification that
            // is updated in place.
            notificationManager.notify(bean.id, notificationBuilder.build())
        }
    }

    fun cancelNotification(notificationId: Int) {
        // Dismisses the notification and evicts the cached thumbnail for the same id.
        notificationManager.cancel(notificationId)
        bitmapCache.remove(notificationId)
    }

    /**
     * Requires a 20% margin. For 1,000 bytes, more than 1,200 must be free. When getAvailableBytes
     * fails and returns 0, this is false for any totalBytes of zero or more.
     */
    fun hasEnoughSpace(path: String?, totalBytes: Long): Boolean {
        val availableBytes = getAvailableBytes(path)
        return availableBytes > totalBytes * 1.2
    }


    /**
     * Free space is block size times available blocks, so 4,096-byte blocks with 1,000 available
     * give 4,096,000. API 18 and later use the long getters. Any exception, such as a bad path,
     * yields 0.
     */
    private fun getAvailableBytes(path: String?): Long {
        try {
            val statFs = StatFs(path)
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 -> {
                    statFs.blockSizeLong * statFs.availableBlocksLong
                }
                else -> {
                    @Suppress("DEPRECATION")
                    statFs.blockSize * statFs.availableBlocks.toLong()
                }
            }
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Linear scan that returns the first entry with a matching id, or -1 if none matches.
     */
    private fun findIndex(bean: DownloadData): Int {
        for (i in downloadList.indices) {
            val downloadBean = downloadList[i]
            if (downloadBean.id == bean.id) return i
        }
        return -1
    }

    /**
     * Same id match as findIndex, but returns the listed entry itself rather than its position.
     */
    private fun findById(id: Int): DownloadData? {
        for (b in downloadList) if (b.id == id) return b
        return null
    }

    /**
     * 从下载队列中移除
     * @param downloadBean DownloadData
     */
    fun removeTask(downloadBean: DownloadData) {
        // Stops after the first match, so removeAt never shifts an index still to be visited. Only
        // one entry per id is removed.
        val size = downloadList.size
        for (i in 0..size - 1) {
            if (downloadList[i].id == downloadBean.id) {
                downloadList.removeAt(i)
                break
            }
        }
    }

    /**
     * Returns true when the path is already a directory or mkdirs creates it. Returns false when a
     * non-directory occupies the path or creation fails.
     */
    private fun ensureDir(dir: String): Boolean {
        val file = File(dir)
        if (!file.exists()) {
            return file.mkdirs()
        } else if (!file.isDirectory) {
            return false
        }
        return true
    }

    private fun getExternalDir(subDir: String): File? {
        return mContext.getExternalFilesDir(subDir)
    }

    /**
     * Uses the app's external files directory when storage is mounted, which may be null.
     * Otherwise it uses filesDir/subDir, returned whether or not ensureDir succeeded.
     */
    fun getDownloadDir(context: Context, subDir: String): File? {
        val dir: File?
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            dir = getExternalDir(subDir)
        } else {
            val path = context.filesDir.toString() + "/" + subDir + "/"
            ensureDir(path)
            dir = File(path)
        }
        return dir
    }

    /**
     * Returns false for a null url or subDir, or when no download directory is available.
     */
    fun apkExists(url: String?, defaultName: String?, subDir: String?): Boolean {
        if (url == null || subDir == null) return false
        var name = defaultName
        if (defaultName == null || defaultName.isEmpty()) {
            // The part after the last '/': "a/b/c.apk" yields "c.apk", and a string without '/'
            // is used whole.
            val lastIndexOfSlash = url.lastIndexOf('/')
            name = url.substring(lastIndexOfSlash + 1)
        }
        // The existence check looks under the same directory that getDownloadDir chooses for
        // installApk.
        val saveDir = getDownloadDir(mContext, subDir)
        if (saveDir != null) {
            val saveFile = saveDir.path + "/" + name
            Logger.v("sdk", "[apkExists] file:" + saveFile)
            return File(saveFile).exists()
        }
        return false
    }

    /**
     * Opens the file at downloadDir/subDir/name with ACTION_VIEW and the type from
     * FileUtils.getMimeType. Does nothing if name or subDir is null or no directory is available.
     */
    fun installApk(name: String?, subDir: String?) {
        if (name == null || subDir == null) return
        val saveDir = getDownloadDir(mContext, subDir)
        if (saveDir != null) {
            val saveFile = saveDir.path + "/" + name
            Logger.v("sdk", "[installApk] file:" + saveFile)
            val file = File(saveFile)
            val intent = Intent()
            // Needed because startActivity is called on mContext rather than on an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeType(file))
            mContext.startActivity(intent)

            val map = HashMap<String, String>()
            map.put("name", name)
        }
    }

    /**
     * Applies the network policy. Wi-Fi always resumes flagged downloads. Mobile data resumes them
     * only if isMobileDownload is set, and otherwise pauses them. Losing the connection pauses
     * them.
     */
    private val mConnectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni: NetworkInfo? = connectivityManager.activeNetworkInfo
            Logger.i("DownloadManager", "[mConnectivityReceiver/onReceive] ni=>$ni, mHasConnection=>$mHasConnection")

            if ((ni != null) && ni.isConnected()) {
                val type = ni.type
                // Acts only on a change: the first connection, any connected broadcast while
                // not on Wi-Fi, or a switch from Wi-Fi to another network. On mobile data this
                // re-runs on each broadcast because mWifiConnected stays false.
                if (!mHasConnection || !mWifiConnected || ConnectivityManager.TYPE_WIFI != type) {
                    if (ConnectivityManager.TYPE_WIFI == type) {
                        resumePaused()
                        mWifiConnected = true
                        // Runs each time the connection switches to Wi-Fi, not only on the first
                        // connection.
                        StarsChinaTvApplication.instance.onAppReady()
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        if (SharedPreferencesUtils.instance.isMobileDownload) {
                            resumePaused()
                        } else {
                            pauseAll()
                        }
                        mWifiConnected = false

                    }
                    mHasConnection = true
                }
            } else {
                // A disconnect is acted on only once. Later disconnected broadcasts find
                // mHasConnection false and do nothing.
                if (mHasConnection) {
                    pauseAll()
                    mHasConnection = false
                    mWifiConnected = false
                }
            }
        }
    }

    /**
     * Runs after the field initializers above, so notificationBuilder, notificationManager and
     * percentFormat already exist here.
     */
    init {
        notificationBuilder.apply { setSmallIcon(R.mipmap.ic_launcher) }

        percentFormat.minimumFractionDigits = 0
        FileDownloader.getImpl().addServiceConnectListener(object : FileDownloadConnectListener() {

            override fun disconnected() {
            }

            override fun connected() {
                // Sets the download thread cap again on each service connection, so at most
                // MAX_THREAD_COUNT downloads run on the network at once.
                FileDownloader.getImpl().setMaxNetworkThreadCount(MAX_THREAD_COUNT)
            }

        })

        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        // Stays registered on mContext for as long as the instance lives. The first connected
        // broadcast finds mHasConnection false and so applies the network policy.
        mContext.registerReceiver(mConnectivityReceiver, intentFilter)

    }
}
