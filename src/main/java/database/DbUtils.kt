package database

import android.database.sqlite.SQLiteDatabase

/**
 * Table helpers for ClockDatabase, which creates its tables on every construction.
 */
object DbUtils {
    fun createTable(db: SQLiteDatabase, table: String, columns: String) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $table ($columns)")
    }

    fun columnsOf(vararg columns: String): String = columns.joinToString(", ")
}
