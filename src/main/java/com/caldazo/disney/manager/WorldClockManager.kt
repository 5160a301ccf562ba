/*
 * Deletes every row of table_world, parses the city_ids array entries into records, saves the
 * device language, then inserts the records in one transaction. containsClock searches only the
 * in-memory worldClocks list, which refreshWorldClocks never fills.
 */
package com.caldazo.disney.manager

import android.content.ContentValues
import app.model.Record
import com.caldazo.baymax.R
import com.caldazo.disney.MainApplication
import common.AppPrefs
import java.util.Locale

object WorldClockManager {
    val worldClocks = ArrayList<Record>()

    fun refreshWorldClocks(application: MainApplication) {
        val prefs = AppPrefs
        val dbHelper = prefs.dbHelper
        val db = dbHelper.db
        db.delete("table_world", null, null)
        val records = ArrayList<Record>()
        val ids = application.resources.obtainTypedArray(R.array.city_ids)
        for (index in 0 until ids.length()) {
            val key = ids.getString(index)
            // Each entry is split on '|' and trailing empty cells are dropped, so "a|b|c|" still
            // gives three cells. Null entries and any other cell count are skipped.
            val cells = key?.split("[|]".toRegex()).orEmpty().dropLastWhile { it.isEmpty() }.toTypedArray()
            if (cells.size == 3) {
                val id = index + System.currentTimeMillis()
                records.add(Record(id, cells[0], cells[1], cells[2]))
            }
        }
        // Recycled as soon as parsing ends, since the typed array is not read again.
        ids.recycle()
        val language = Locale.getDefault().language
        prefs.sp.edit().putString("KEY_WORLD_LANGUAGE", language).apply()
        // The delete above runs outside this transaction, so it is already applied before any
        // insert.
        db.beginTransaction()
        for (record in records) {
            val values = ContentValues()
            values.put("clock_stamp", record.timestamp)
            values.put("clock_index", record.label)
            values.put("clock_name", record.note)
            values.put("clock_zone", record.tag)
            db.insert("table_world", null, values)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    fun containsClock(timestamp: Long): Boolean {
        for (clock in worldClocks) {
            if (clock.timestamp == timestamp) {
                return true
            }
        }
        return false
    }
}
