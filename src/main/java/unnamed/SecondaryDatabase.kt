package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * A second view of the business database, made by [BizDatabase.newSecondaryDb].
 */
class SecondaryDatabase(val db: SQLiteDatabase)
