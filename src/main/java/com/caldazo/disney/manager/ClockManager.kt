/*
 * Keeps the world clocks in an in-memory list and in the database, and announces changes.
 * saveWorldClocks rebuilds table_world from a string resource of pipe-separated entries. addClock
 * and removeClock change the list and the database together, then emit the changed clock on
 * Config's flows from Config.scope.
 */
package com.caldazo.disney.manager

import android.content.ContentValues
import com.caldazo.disney.MainApplication
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.model.WorldClock
import util.AppPrefs
import kotlinx.coroutines.launch
import java.util.Locale

object ClockManager {

    /**
     * Loaded from the database once, when first read (after MainApplication's default and renamed
     * clocks are written); later changes go through addClock and removeClock.
     */
    val clocks by lazy { ArrayList(Config.dbHelper.loadWorldClocks()) }

    fun saveWorldClocks(application: MainApplication) {
        val db = Config.dbHelper.writableDb
        db.delete("table_world", null, null)
        val newWorldClocks = arrayListOf<WorldClock>()
        val cities = application.resources.obtainTypedArray(R.array.timezone)
        // Each entry is split on '|' and trailing empty fields are dropped. Only entries with
        // exactly three fields are kept, so "a|b|c|" is kept and "a|b" is skipped; a null entry is
        // skipped too.
        for (i in 0 until cities.length()) {
            val aCity = cities.getString(i)
            val theCityInfo = aCity?.split(Regex("[|]"))?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                ?: arrayOf()
            if (theCityInfo.size == 3) {
                val theClock =
                    WorldClock((i + System.currentTimeMillis()), theCityInfo[0], theCityInfo[1], theCityInfo[2])
                newWorldClocks.add(theClock)
            }
        }
        cities.recycle()
        // The locale language at rebuild time is stored under KEY_WORLD_LANGUAGE, unless
        // AppPrefs.sp is null.
        val language = Locale.getDefault().language
        val prefs = AppPrefs.sp
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putString("KEY_WORLD_LANGUAGE", language)
            editor.apply()
        }
        // setTransactionSuccessful before endTransaction commits all inserts together; the
        // in-memory clocks list is not changed here.
        db.beginTransaction()
        newWorldClocks.forEach {
            val cv = ContentValues()
            cv.put("clock_stamp", it.stamp)
            cv.put("clock_index", it.index)
            cv.put("clock_name", it.name)
            cv.put("clock_zone", it.zone)
            db.insert("table_world", null, cv)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    fun hasClock(stamp: Long) : Boolean {
        // Only the in-memory list is searched, by stamp; the database is not read.
        clocks.forEach {
            if (it.stamp == stamp) {
                return true
            }
        }

        return false
    }

    fun addClock(clock: WorldClock) {
        clocks.add(clock)
        Config.dbHelper.insertClock(clock)
        // The emit runs in a launched coroutine because emit suspends and this method does not.
        Config.scope.launch { Config.clockAddedFlow.emit(clock) }
    }

    fun removeClock(stamp: Long) {
        clocks.forEach {
            if (it.stamp == stamp) {
                // Only the first clock with this stamp is removed, and that object is the one
                // emitted. The return right after the removal stops the forEach, which would
                // otherwise throw ConcurrentModificationException on the changed ArrayList.
                clocks.remove(it)
                val arg = arrayOf(stamp.toString())
                Config.dbHelper.writableDb.delete("table_clock", "clock_stamp=?", arg)
                Config.scope.launch {
                    Config.clockRemovedFlow.emit(it)
                }
                return
            }
        }
    }

}
