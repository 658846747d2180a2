package unnamed

import android.database.SQLException

/**
 * Reads and removes the stored downloads for the main screen, answering on the caller's thread.
 */
object DownloadRepository {
    @JvmField
    val instance = this

    fun loadBeans(callback: TaskCallback<ArrayList<DownloadData>>) {
        val task = DbTask(DbOperation.GET_ALL_DOWNLOAD_TASK_FROM_DB)
        val beans: ArrayList<DownloadData>
        try {
            beans = DownloadStore.queryAll()
        } catch (e: SQLException) {
            callback.onFailure(e.toString(), task)
            return
        }
        task.result = beans
        task.isProcessed = true
        callback.onSuccess(beans, task)
    }

    fun remove(id: Int) {
        DownloadStore.db.delete(DownloadStore.TABLE, "id = ?", arrayOf(id.toString()))
    }
}
