/*
 * Reads the programme reminders and the play history out of the SQLite database into the app's
 * list models. Each query walks its cursor row by row, and use closes the cursor even if a row
 * fails to map.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import com.app.service.response.RspSearchResult

/**
 * The app's business data, read from the database [DbHelper] opens.
 */
class BizDatabase(val db: SQLiteDatabase) {

    /**
     * Passes this same database object on, so both classes work on one open connection.
     */
    fun newSecondaryDb(): SecondaryDatabase = SecondaryDatabase(db)

    /**
     * The programme reminders, earliest first.
     */
    fun getReserves(): ArrayList<EpgProgram> {
        val reserves = ArrayList<EpgProgram>()
        db.rawQuery("SELECT program_id, show_id, name, start_time, end_time FROM reserve ORDER BY start_time", null).use { c ->
            while (c.moveToNext()) {
                reserves.add(EpgProgram().apply {
                    setProgramId(c.getLong(0))
                    setShowId(c.getInt(1))
                    // A null name column becomes "", so the model never holds a null name.
                    name = c.getString(2) ?: ""
                    startTime = c.getLong(3)
                    setEndTime(c.getLong(4))
                })
            }
        }
        return reserves
    }

    /**
     * The [limit] items played last, the latest first.
     */
    fun getPlayHistory(limit: Int): ArrayList<AbstractFeedItem> {
        val items = ArrayList<AbstractFeedItem>()
        // The limit is bound as a text argument and SQLite reads it as a number, so 20 returns at
        // most twenty rows.
        db.rawQuery("SELECT content_id, content_type, title, thumb FROM play_history ORDER BY played_at DESC LIMIT ?",
            arrayOf(limit.toString())).use { c ->
            while (c.moveToNext()) {
                // The one thumb column fills both image fields of the result bean.
                val thumb = c.getString(3)
                items.add(TaggedFeedItem(RspSearchResult.DataBean(c.getInt(0), c.getInt(1), c.getString(2), thumb, thumb)))
            }
        }
        return items
    }
}
