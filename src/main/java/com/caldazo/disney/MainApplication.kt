/*
 * Sets up shared state for the whole app when it starts. The preferences store is set in
 * attachBaseContext, which runs before onCreate, so every read of AppPrefs.sp in onCreate finds
 * it. onCreate then opens the database and starts the timer loop on the main thread. It loads the
 * sound list, adds the default world clocks once, and rebuilds the stored clocks if the system
 * language changed. Last, it applies the theme and subscribes it to later configuration changes.
 */
package com.caldazo.disney

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Handler

import androidx.multidex.MultiDex

import jaldario.ClockDatabase
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.ClockManager
import com.caldazo.disney.manager.TimerRegistry
import com.caldazo.noise.SoundCatalog
import com.caldazo.noise.SoundManager

import display.SystemTheme
import com.caldazo.disney.model.WorldClock
import app.theme3.ThemeManager
import themeconfig.ThemeConfig

import java.util.ArrayList
import java.util.Locale

import util.AppPrefs

class MainApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Mode 0 is Context.MODE_PRIVATE.
        AppPrefs.sp = base.getSharedPreferences("com.caldazo.disney", 0)
        MultiDex.install(this)
        // Reading the companion's lateinit instance before this assignment throws
        // UninitializedPropertyAccessException.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // init db
        Config.dbHelper = ClockDatabase(this)
        // 初始化计时器
        TimerRegistry.listeners = ArrayList()
        // A Handler built with no Looper argument binds to the calling thread's looper, which is
        // the main thread here.
        val handler = Handler()
        TimerRegistry.handler = handler
        // post only queues the worker, so its first run comes after onCreate returns. The handler
        // is stored in the registry before that run.
        handler.post(TimerRegistry.worker)
        // 加载音效
        SoundManager.sounds = SoundCatalog.sounds

        // 默认世界时钟
        // A missing flag and a null store both count as not yet built. The three default zones are
        // then inserted, and the flag is set so this runs once.
        if (AppPrefs.sp?.getBoolean("KEY_WORLD_BUILD", false) != true) {
            ClockManager.saveWorldClocks(this)
            Config.dbHelper.insertClock(Config.dbHelper.findWorldClockByZone("America/New_York"))
            Config.dbHelper.insertClock(Config.dbHelper.findWorldClockByZone("Europe/London"))
            Config.dbHelper.insertClock(Config.dbHelper.findWorldClockByZone("Asia/Shanghai"))
            val prefs = AppPrefs.sp
            if (prefs != null) {
                val editor = prefs.edit()
                editor.putBoolean("KEY_WORLD_BUILD", true)
                editor.apply()
            }
        }

        // 语言变化刷新世界时钟名字
        // Only the language code is compared, so a region change alone (en-US to en-GB) does not
        // trigger a rename.
        val sysLang = Locale.getDefault().language
        // The default "en" counts whenever the key is missing or the store is null. So a first run
        // on an English system skips the rename, and one on a "zh" system runs it.
        val lastLang = AppPrefs.sp?.getString("KEY_WORLD_LANGUAGE", "en") ?: "en"
        if (!sysLang.equals(lastLang)) {
            ClockManager.saveWorldClocks(this)
            val dbHelper = Config.dbHelper
            // The clocks are loaded before the table is deleted so their zones survive. Each zone
            // is then looked up again to get its new entry.
            val worldClocks = dbHelper.loadWorldClocks()
            val database = dbHelper.writableDatabase
            database.delete("table_clock", null, null)
            val renamedClocks = ArrayList<WorldClock>()
            for (worldClock in worldClocks) {
                renamedClocks.add(dbHelper.findWorldClockByZone(worldClock.zone))
            }
            // Only the inserts are inside the transaction; the delete above already ran outside
            // it. endTransaction commits only because setTransactionSuccessful is called first.
            database.beginTransaction()
            for (worldClock in renamedClocks) {
                val values = ContentValues()
                values.put("clock_stamp", worldClock.stamp)
                values.put("clock_index", worldClock.index)
                values.put("clock_name", worldClock.name)
                values.put("clock_zone", worldClock.zone)
                database.insert("table_clock", null, values)
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        }

        // 主题管理
        ThemeManager.config = ThemeConfig(8)
        ThemeManager.app = this
        ThemeManager.themeName = "theme_red"
        ThemeManager.systemTheme = SystemTheme.detect()
        // The saved theme is read after config is assigned, because it is read through that
        // config.
        ThemeManager.savedTheme = ThemeManager.config.readTheme()
        // The theme is applied from the detected system theme and the fixed name "theme_red".
        ThemeManager.setTheme(ThemeManager.systemTheme, ThemeManager.themeName)
        // Later changes of the system's night mode reach the theme through SystemTheme.
        registerComponentCallbacks(SystemTheme)
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
