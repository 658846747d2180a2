/*
 * Creates four tables on the first open: reminders, play history, downloads and search keywords.
 * BizDatabase and DownloadStore read these tables. An upgrade reruns the same creation.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the app's business database and makes its tables: the programme reminders (reserve),
 * the play history and the downloads (DownloadStore).
 */
class DbHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    SQLiteOpenHelper(context, name, factory, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade call this again without failing on tables that are already
        // there; an existing table keeps its columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS reserve (program_id INTEGER PRIMARY KEY, show_id INTEGER, "
                + "name TEXT, start_time INTEGER, end_time INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS play_history (content_id INTEGER PRIMARY KEY, "
                + "content_type INTEGER, title TEXT, thumb TEXT, played_at INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY, fileName TEXT, url TEXT, "
                + "filePath TEXT, status INTEGER, savePath TEXT, startTime INTEGER, endTime INTEGER, "
                + "threadCount INTEGER, priority INTEGER, pieces INTEGER, referer TEXT, imageUrl TEXT, "
                + "encode TEXT, saveDirectory TEXT, size INTEGER)")
        // keyword is the key, so there is one row per keyword, and every row must carry a time.
        db.execSQL("CREATE TABLE IF NOT EXISTS keyword (keyword TEXT PRIMARY KEY, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        /**
         * Raising this number makes the helper call onUpgrade for databases made at the old
         * number.
         */
        private const val VERSION = 1
    }
}
