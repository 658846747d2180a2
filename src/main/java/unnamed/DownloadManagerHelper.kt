package unnamed

import android.os.Environment
import android.webkit.URLUtil
import com.app.StarsChinaTvApplication
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads one file (the APK the main screen is started for, or a web page's download link)
 * into the app's download folder with FileDownloader, shown to the user by a DownloadNotifier:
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
        val dir = (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir).path
        val name = URLUtil.guessFileName(url, null, null)
        val notifier = DownloadNotifier(context, url, true)
        FileDownloader.getImpl().create(url).setPath(dir + File.separator + name).setListener(object : FileDownloadSampleListener() {
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                notifier.onDownloadStart(url, title)
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                notifier.onDownloadProgress(soFarBytes, totalBytes, name)
            }

            override fun completed(task: BaseDownloadTask) {
                notifier.onDownloadSuccess(task.id, url, dir, name)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                notifier.onDownloadFailed(task.id, url, e.toString())
            }
        }).start()
    }
}
