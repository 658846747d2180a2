package unnamed

import com.app.StarsChinaTvApplication

/**
 * Downloads a new version's APK into the app's download directory, where DownloadManager's
 * apkExists and installApk look for it ("<package>/download/files" in the external files when
 * mounted, else in the internal files).
 */
object ApkDownloader {

    @JvmStatic
    fun getInstance(): ApkDownloader = this

    /**
     * [force] is a download the user asked for: it shows a status-bar notification and opens the
     * APK for installing when done. Otherwise the APK is fetched quietly, for the next update
     * dialog to install.
     */
    fun download(url: String, name: String, listener: DownloadTask.DownloadListener2?, force: Boolean): DownloadTask {
        val context = StarsChinaTvApplication.application
        val dir = DownloadManager.instance.getDownloadDir(context, context.packageName + "/download/files")!!
        val listeners = ArrayList<DownloadTask.DownloadListener2>()
        val notifier = if (force) DownloadNotifier(context, "apk_update", true) else null
        notifier?.let { listeners.add(it) }
        listener?.let { listeners.add(it) }
        val task = DownloadTask(url, dir, name, name, listeners)
        notifier?.setTask(task)
        task.start()
        return task
    }
}
