/*
 * Polls an EditText on a background HandlerThread every 500 ms while active is true, and searches
 * table_world when the text has changed since the last poll. An empty query loads every world
 * clock; any other text matches clock names containing it. The result list is posted to
 * resultHandler, which hands a copy to the adapter of each WorldClockFragment still reachable
 * through listeners. Polling only starts when something sends a what 1000 message to queryHandler,
 * and it stops at the first poll that finds active false or editText null, because no further poll
 * is scheduled then.
 */
package app.event

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.widget.EditText
import app.AppPrefs
import model.WorldClock
import ui.WorldClockFragment
import java.lang.ref.WeakReference

class SettingHost {

    /**
     * Weak references let fragments be collected; cleared entries are skipped when results arrive.
     */
    val listeners = ArrayList<WeakReference<WorldClockFragment>>()
    var editText: EditText? = null
    var active = false
    /**
     * Starting as null makes the first poll always search, even for empty text.
     */
    var lastQuery: String? = null

    // Polls the search text on a background thread
    val queryHandler: Handler

    // Delivers search results to the listeners
    val resultHandler: Handler

    init {
        // The database queries run on this thread instead of on the thread that builds
        // SettingHost.
        val queryThread = HandlerThread("query_thread", Process.THREAD_PRIORITY_BACKGROUND)
        queryThread.start()

        // The body refers to resultHandler, which is assigned later in init; this works because
        // messages are only handled after construction completes.
        queryHandler = object : Handler(queryThread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1000) {
                    if (active) {
                        editText?.let {
                            val currentQuery = it.text.toString()
                            // Unchanged text only reschedules the poll; for example, after "lon"
                            // has been searched once, later polls skip the query until the text
                            // changes.
                            if (lastQuery != null && lastQuery == currentQuery) {
                                val poll = queryHandler.obtainMessage()
                                poll.what = 1000
                                queryHandler.sendMessageDelayed(poll, 500)
                            } else {
                                // Recorded before querying so the next poll compares against this
                                // text.
                                lastQuery = currentQuery
                                val list =
                                    if (currentQuery.isEmpty()) {
                                        ArrayList(AppPrefs.dbHelper.getWorldClocks())
                                    } else {
                                        val clocks = ArrayList<WorldClock>()
                                        // With % on both sides, "lon" matches any name containing
                                        // it, such as "London"; % or _ typed by the user also act
                                        // as wildcards.
                                        val cursor = AppPrefs.dbHelper.readableDatabase.query(
                                            "table_world",
                                            null,
                                            "clock_name like ?",
                                            arrayOf("%$currentQuery%"),
                                            null, null, null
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
                                        ArrayList(clocks)
                                    }
                                val done = resultHandler.obtainMessage()
                                done.what = 2000
                                done.obj = list
                                // Results are posted with a 500 ms delay under code 2000.
                                resultHandler.sendMessageDelayed(done, 500)
                                // Rescheduling here keeps the polling loop running after each
                                // search.
                                val poll = queryHandler.obtainMessage()
                                poll.what = 1000
                                queryHandler.sendMessageDelayed(poll, 500)
                            }
                        }
                    }
                }
            }
        }

        // Handler() with no looper binds to the looper of the constructing thread, so results are
        // delivered there; building SettingHost on a thread without a looper throws.
        resultHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 2000) {
                    @Suppress("UNCHECKED_CAST") val list = msg.obj as MutableList<WorldClock>
                    for (ref in listeners) {
                        if (ref.get() != null) {
                            val listener = ref.get()!!
                            // Each listener receives its own copy, so adapters never share one
                            // list.
                            listener.worldClockAdapter.setItems(ArrayList(list))
                        }
                    }
                }
            }
        }
    }
}
