/*
 * Opens a SQLite database file at version 1 and stores and reads world clock and stopwatch rows in
 * it. The database is opened for writing once during construction and kept in db. The init block
 * then passes each of three table names, with its column definition strings, to g_2.u. insertClock
 * writes through db, while every reader queries readableDatabase, walks the cursor from first row
 * to past the last, builds model objects and closes the cursor.
 */
package app.event

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.support.v4.media.session.g_2
import com.caldazo.disney.MainApplication
import app.model.TimerSnapshot
import model.WorldClock

class DbHelper(
    application: MainApplication
) : SQLiteOpenHelper(application, "baymax_v3.db", null, 1) {

    /**
     * Reading writableDatabase here opens the file while DbHelper is being constructed, so any
     * open error surfaces from the constructor.
     */
    val db: SQLiteDatabase = writableDatabase

    /**
     * Kotlin runs property initializers and init blocks in textual order, so db is already
     * assigned here; moving this block above db would leave it uninitialized.
     */
    init {
        g_2.u(
            db,
            "table_stopwatch",
            g_2.l("stopwatch_num INTEGER", "stopwatch_time INTEGER", "stopwatch_duration INTEGER")
        )
        // table_clock and table_world get identical column lists, so getClocks and getWorldClocks
        // can read rows the same way.
        g_2.u(
            db,
            "table_clock",
            g_2.l("clock_stamp INTEGER PRIMARY KEY", "clock_index TEXT", "clock_name TEXT", "clock_zone TEXT")
        )
        g_2.u(
            db,
            "table_world",
            g_2.l("clock_stamp INTEGER PRIMARY KEY", "clock_index TEXT", "clock_name TEXT", "clock_zone TEXT")
        )
    }

    fun insertClock(worldClock: WorldClock) {
        val values = ContentValues()
        values.put("clock_stamp", worldClock.stamp)
        values.put("clock_index", worldClock.index)
        values.put("clock_name", worldClock.name)
        values.put("clock_zone", worldClock.zone)
        // clock_stamp is the primary key, so a repeated stamp is rejected; SQLiteDatabase.insert
        // reports that by returning -1 rather than throwing, and that value is not used here.
        db.insert("table_clock", null, values)
    }

    fun getClocks(): ArrayList<WorldClock> {
        val clocks = ArrayList<WorldClock>()
        // Newest stamp first, for example stamps 300, 200, 100.
        val cursor = readableDatabase.query(
            "table_clock",
            null, null, null, null, null,
            "clock_stamp DESC"
        )
        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val stamp = cursor.getLong(cursor.getColumnIndex("clock_stamp"))
            val index = cursor.getString(cursor.getColumnIndex("clock_index"))
            val name = cursor.getString(cursor.getColumnIndex("clock_name"))
            val zone = cursor.getString(cursor.getColumnIndex("clock_zone"))
            clocks.add(WorldClock(stamp, index, name, zone))
            cursor.moveToNext()
        }
        cursor.close()
        return clocks
    }

    fun getStopwatches(): ArrayList<TimerSnapshot> {
        val snapshots = ArrayList<TimerSnapshot>()
        // Highest stopwatch_num comes first.
        val cursor = readableDatabase.query(
            "table_stopwatch",
            null, null, null, null, null,
            "stopwatch_num DESC"
        )
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            // Each snapshot is built empty and then filled field by field from the current row.
            val snapshot = TimerSnapshot()
            snapshot.num = cursor.getInt(cursor.getColumnIndex("stopwatch_num"))
            snapshot.time = cursor.getLong(cursor.getColumnIndex("stopwatch_time"))
            snapshot.duration = cursor.getLong(cursor.getColumnIndex("stopwatch_duration"))
            snapshots.add(snapshot)
            cursor.moveToNext()
        }
        cursor.close()
        return snapshots
    }

    fun getWorldClocks(): ArrayList<WorldClock> {
        val clocks = ArrayList<WorldClock>()
        // Ascending by stamp, the reverse of getClocks.
        val cursor = readableDatabase.query(
            "table_world",
            null, null, null, null, null,
            "clock_stamp ASC"
        )
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val stamp = cursor.getLong(cursor.getColumnIndex("clock_stamp"))
            val index = cursor.getString(cursor.getColumnIndex("clock_index"))
            val name = cursor.getString(cursor.getColumnIndex("clock_name"))
            val zone = cursor.getString(cursor.getColumnIndex("clock_zone"))
            clocks.add(WorldClock(stamp, index, name, zone))
            cursor.moveToNext()
        }
        cursor.close()
        return clocks
    }

    fun getWorldClockByZone(zone: String): WorldClock {
        // The zone is bound as a ? argument, so it is matched literally as a whole value.
        val cursor = readableDatabase.query(
            "table_world",
            null,
            "clock_zone=?",
            arrayOf(zone),
            null, null, null
        )
        // Only the first matching row is used; if no row matches, the cursor has no current row
        // and the column reads below throw.
        cursor.moveToFirst()
        val stamp = cursor.getLong(cursor.getColumnIndex("clock_stamp"))
        val index = cursor.getString(cursor.getColumnIndex("clock_index"))
        val name = cursor.getString(cursor.getColumnIndex("clock_name"))
        val clockZone = cursor.getString(cursor.getColumnIndex("clock_zone"))
        // All four values are read before the cursor is closed.
        cursor.close()
        return WorldClock(stamp, index, name, clockZone)
    }

    /**
     * Left empty; the table setup in the init block runs on every construction instead.
     */
    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
