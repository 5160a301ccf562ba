/*
 * Keeps saved clocks and stopwatch entries in one SQLite file and creates its three tables in the
 * constructor rather than in onCreate, so they exist as soon as an instance is built. Two tables
 * hold clock rows with the same columns. table_clock is written by insertClock and read
 * newest-first. table_world is only read here, either listed by ascending stamp or looked up by
 * zone. Each loader walks a cursor into a fresh list and closes the cursor before returning.
 */
package jaldario

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.caldazo.disney.MainApplication
import com.caldazo.disney.model.StopwatchEntry
import com.caldazo.disney.model.WorldClock
import database.DbUtils

class ClockDatabase(application: MainApplication?) : SQLiteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Opened once in init and reused by insertClock.
     */
    val writableDb: SQLiteDatabase
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    fun insertClock(worldClock: WorldClock) {
        val values = ContentValues()
        values.put("clock_stamp", worldClock.stamp)
        values.put("clock_index", worldClock.index)
        values.put("clock_name", worldClock.name)
        values.put("clock_zone", worldClock.zone)
        // clock_stamp is the primary key, so a second clock with the same stamp is not stored;
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        writableDb.insert("table_clock", null, values)
    }

    fun loadWorldClocks(): ArrayList<WorldClock> {
        val worldClockList = ArrayList<WorldClock>()
        // DESC puts the largest stamp first: stamps 300, 100, 200 come back as 300, 200, 100.
        val cursor = readableDatabase.query("table_clock", null, null, null, null, null, "clock_stamp DESC")
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val clock = WorldClock(
                    cursor.getLong(cursor.getColumnIndex("clock_stamp")),
                    cursor.getString(cursor.getColumnIndex("clock_index")),
                    cursor.getString(cursor.getColumnIndex("clock_name")),
                    cursor.getString(cursor.getColumnIndex("clock_zone")))
            worldClockList.add(clock)
            cursor.moveToNext()
        }
        cursor.close()
        return worldClockList
    }

    fun loadStopwatches(): ArrayList<StopwatchEntry> {
        val stopwatchList = ArrayList<StopwatchEntry>()
        // Rows come back by stopwatch_num from highest down. An empty table gives an empty list,
        // because isAfterLast is true at once.
        val cursor = readableDatabase.query("table_stopwatch", null, null, null, null, null, "stopwatch_num DESC")
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val entry = StopwatchEntry()
            entry.num = cursor.getInt(cursor.getColumnIndex("stopwatch_num"))
            entry.time = cursor.getLong(cursor.getColumnIndex("stopwatch_time"))
            entry.duration = cursor.getLong(cursor.getColumnIndex("stopwatch_duration"))
            stopwatchList.add(entry)
            cursor.moveToNext()
        }
        cursor.close()
        return stopwatchList
    }

    fun loadWorldClockList(): ArrayList<WorldClock> {
        val worldClocks = ArrayList<WorldClock>()
        val cursor = readableDatabase.query("table_world", null, null, null, null, null, "clock_stamp ASC")
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val clock = WorldClock(
                    cursor.getLong(cursor.getColumnIndex("clock_stamp")),
                    cursor.getString(cursor.getColumnIndex("clock_index")),
                    cursor.getString(cursor.getColumnIndex("clock_name")),
                    cursor.getString(cursor.getColumnIndex("clock_zone")))
            worldClocks.add(clock)
            cursor.moveToNext()
        }
        cursor.close()
        return worldClocks
    }

    /**
     * Expects at least one row with this zone. When several rows match, only the first row the
     * query returns is used.
     */
    fun findWorldClockByZone(zone: String?): WorldClock {
        val cursor = readableDatabase.query("table_world", null, "clock_zone=?", arrayOf(zone), null, null, null)
        cursor.moveToFirst()
        val clock = WorldClock(
                stamp = cursor.getLong(cursor.getColumnIndex("clock_stamp")),
                index = cursor.getString(cursor.getColumnIndex("clock_index")),
                name = cursor.getString(cursor.getColumnIndex("clock_name")),
                zone = cursor.getString(cursor.getColumnIndex("clock_zone")))
        cursor.close()
        return clock
    }

    companion object {
        private const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "baymax_v3.db"
    }

    /**
     * writableDatabase is fetched first because each createTable call below needs an open
     * database. Since onCreate is empty, these calls are what define the schema.
     */
    init {
        writableDb = writableDatabase
        DbUtils.createTable(writableDb, "table_stopwatch",
                DbUtils.columnsOf("stopwatch_num INTEGER", "stopwatch_time INTEGER", "stopwatch_duration INTEGER"))
        DbUtils.createTable(writableDb, "table_clock",
                DbUtils.columnsOf("clock_stamp INTEGER PRIMARY KEY", "clock_index TEXT", "clock_name TEXT", "clock_zone TEXT"))
        DbUtils.createTable(writableDb, "table_world",
                DbUtils.columnsOf("clock_stamp INTEGER PRIMARY KEY", "clock_index TEXT", "clock_name TEXT", "clock_zone TEXT"))
    }
}
