/*
 * One Handler class with three behaviours, chosen by which constructor ran and stored in mode.
 * Mode 0 runs on SearchController's background looper, polls the search field and queries
 * table_world. Mode 1 receives those results on the thread that built the controller and pushes
 * them to registered holders. Mode 2 relays dialog button clicks to listeners carried in the
 * message. In modes 0 and 1, owner holds the controller.
 */
package jaldario

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.caldazo.disney.config.Config
import com.caldazo.disney.model.WorldClock
import java.lang.ref.WeakReference

class ClockQueryHandler : Handler {
    var owner: Any?
    val mode: Int

    /**
     * Mode 2 starts with owner null, but the button cases cast owner to a WeakReference of the
     * dialog, so it has to be assigned before such messages arrive.
     */
    internal constructor() : super() {
        mode = 2
        owner = null
    }

    internal constructor(ctrl: SearchController?, looper: Looper) : super(looper) {
        this.mode = 0
        this.owner = ctrl
    }

    internal constructor(ctrl: SearchController?) : super() {
        mode = 1
        owner = ctrl
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            // In mode 0 MSG_POLL is a polling tick. Each run re-posts itself 500 ms later, so
            // the text is checked about twice a second. The loop stops once active is false or
            // searchInput is null.
            0 -> if (msg.what == SearchController.MSG_POLL) {
                val ctrl = owner as SearchController
                if (!ctrl.active) return
                if (ctrl.searchInput == null) return
                val query = ctrl.searchInput!!.text.toString()
                val last = ctrl.lastQuery
                val queryHandler = ctrl.queryHandler
                // lastQuery starts null, so the first tick always runs a query, even for empty
                // text.
                if (last != null && last == query) {
                    val poll = queryHandler.obtainMessage()
                    poll.what = SearchController.MSG_POLL
                    queryHandler.sendMessageDelayed(poll, 500L)
                    return
                }
                ctrl.lastQuery = query
                // Empty text lists every table_world row. Otherwise the SQL like pattern matches
                // names containing the text: lon becomes %lon% and matches any name with lon
                // inside it.
                val result = if (query.length == 0) {
                    ArrayList(Config.dbHelper.loadWorldClockList())
                } else {
                    val dbHelper = Config.dbHelper
                    val cursor = dbHelper.readableDatabase.query("table_world", null, "clock_name like ?", arrayOf("%$query%"), null, null, null)
                    val list = ArrayList<WorldClock>()
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        list.add(WorldClock(
                                stamp = cursor.getLong(cursor.getColumnIndex("clock_stamp")),
                                index = cursor.getString(cursor.getColumnIndex("clock_index")),
                                name = cursor.getString(cursor.getColumnIndex("clock_name")),
                                zone = cursor.getString(cursor.getColumnIndex("clock_zone"))))
                        cursor.moveToNext()
                    }
                    cursor.close()
                    ArrayList(list)
                }
                // Results and the next tick are both delayed by 500 ms, so a changed query shows
                // up about half a second after it is seen.
                val resultHandler = ctrl.resultHandler
                val done = resultHandler.obtainMessage()
                done.what = SearchController.MSG_DONE
                done.obj = result
                resultHandler.sendMessageDelayed(done, 500L)
                val poll = queryHandler.obtainMessage()
                poll.what = SearchController.MSG_POLL
                queryHandler.sendMessageDelayed(poll, 500L)
            }
            1 -> if (msg.what == SearchController.MSG_DONE) {
                val result = msg.obj as MutableList<WorldClock>
                // Each live holder gets its own copy of the list. References whose holder was
                // collected are skipped but stay in the list.
                for (ref in (owner as SearchController).resultListeners) {
                    val holder = ref.get()
                    if (holder != null) holder.fragment.showClocks(ArrayList(result))
                }
            }
            else -> when (msg.what) {
                // The three DialogInterface button constants are negative values, so they never
                // clash with the dismiss code 1 below.
                DialogInterface.BUTTON_NEUTRAL -> {
                    val neutralListener = msg.obj as DialogInterface.OnClickListener
                    neutralListener.onClick((owner as WeakReference<DialogInterface?>).get(), msg.what)
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    val negativeListener = msg.obj as DialogInterface.OnClickListener
                    negativeListener.onClick((owner as WeakReference<DialogInterface?>).get(), msg.what)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    val positiveListener = msg.obj as DialogInterface.OnClickListener
                    positiveListener.onClick((owner as WeakReference<DialogInterface?>).get(), msg.what)
                }
                1 -> {
                    val dialogInterface = msg.obj as DialogInterface
                    dialogInterface.dismiss()
                }
            }
        }
    }
}
