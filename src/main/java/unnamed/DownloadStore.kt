package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.app.StarsChinaTvApplication

/**
 * The downloads table of the app's database: one row per DownloadData, keyed by its id, with a
 * column per field the queue sets (the columns startTime, endTime, threadCount, priority and referer
 * hold soFarBytes, totalBytes, state, taskId and etag).
 */
object DownloadStore {
    @JvmField
    val instance = this

    const val TABLE = "downloads"

    /**
     * The app's database (StarsChinaTvApplication.getDatabase), whose DbHelper makes the table.
     */
    val db: SQLiteDatabase get() = StarsChinaTvApplication.getDatabase(StarsChinaTvApplication.instance).db

    /**
     * Writes the bean's row, replacing the one with the same id.
     */
    fun update(bean: DownloadData) {
        val values = ContentValues()
        values.put("id", bean.id)
        values.put("fileName", bean.fileName)
        values.put("url", bean.url)
        values.put("filePath", bean.filePath)
        values.put("status", bean.status)
        values.put("savePath", bean.savePath)
        values.put("startTime", bean.soFarBytes)
        values.put("endTime", bean.totalBytes)
        values.put("threadCount", bean.state)
        values.put("priority", bean.taskId)
        values.put("pieces", bean.pieces)
        values.put("referer", bean.etag)
        values.put("imageUrl", bean.imageUrl)
        values.put("encode", bean.encode)
        values.put("saveDirectory", bean.saveDirectory)
        values.put("size", bean.size)
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Every row, in id order.
     */
    fun queryAll(): ArrayList<DownloadData> {
        val beans = ArrayList<DownloadData>()
        db.query(TABLE, null, null, null, null, null, "id").use { c ->
            while (c.moveToNext()) {
                val bean = DownloadData()
                bean.id = c.getInt(c.getColumnIndexOrThrow("id"))
                bean.fileName = text(c, "fileName")
                bean.url = text(c, "url")
                bean.filePath = text(c, "filePath")
                bean.status = c.getInt(c.getColumnIndexOrThrow("status"))
                bean.savePath = text(c, "savePath")
                bean.soFarBytes = c.getLong(c.getColumnIndexOrThrow("startTime"))
                bean.totalBytes = c.getLong(c.getColumnIndexOrThrow("endTime"))
                bean.state = c.getInt(c.getColumnIndexOrThrow("threadCount"))
                bean.taskId = c.getInt(c.getColumnIndexOrThrow("priority"))
                bean.pieces = c.getInt(c.getColumnIndexOrThrow("pieces"))
                bean.etag = text(c, "referer")
                bean.imageUrl = text(c, "imageUrl")
                bean.encode = text(c, "encode")
                bean.saveDirectory = text(c, "saveDirectory")
                bean.size = c.getLong(c.getColumnIndexOrThrow("size"))
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * A null column (the etag of a server that sends none) reads back as "", as a new DownloadData
     * holds.
     */
    private fun text(c: Cursor, column: String): String = c.getString(c.getColumnIndexOrThrow(column)) ?: ""
}
