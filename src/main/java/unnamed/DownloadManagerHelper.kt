package unnamed

import android.os.Environment
import android.webkit.URLUtil
import com.app.StarsChinaTvApplication

/**
 * Downloads one file (the APK the main screen is started for, or a web page's download link)
 * into the app's download folder with a DownloadTask, shown to the user by a DownloadNotifier:
 * start, progress, then the file opened, or the failure.
 */
object DownloadManagerHelper {
    @JvmStatic
    val instance: DownloadManagerHelper
        get() = this

    /**
     * @param title the name the notifier shows; the file keeps the name the url gives
     */
    fun startDownload(url: String?, title: String?) {
        val context = StarsChinaTvApplication.instance
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        val notifier = DownloadNotifier(context, url, true)
        val task = DownloadTask(url, dir, URLUtil.guessFileName(url, null, null), title, listOf(notifier))
        notifier.setTask(task)
        task.start()
    }
}
