/*
 * Holds the shared state for the clock search: the field being watched, the last query seen, an
 * active flag that gates polling, and the listeners for results. Its init starts a background
 * HandlerThread for queryHandler, while resultHandler binds to the looper of the constructing
 * thread.
 */
package jaldario

import android.os.HandlerThread
import android.os.Process
import android.widget.EditText
import app.clock.ClockAddHolder
import java.lang.ref.WeakReference

class SearchController {
    val resultListeners: ArrayList<WeakReference<ClockAddHolder>> = ArrayList()
    val queryHandler: ClockQueryHandler
    val resultHandler: ClockQueryHandler
    var lastQuery: String? = null
    var active = false
    var searchInput: EditText? = null

    companion object {
        const val MSG_POLL = 1000
        const val MSG_DONE = 2000
    }

    init {
        val thread = HandlerThread("query_thread", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        queryHandler = ClockQueryHandler(this, thread.looper)
        resultHandler = ClockQueryHandler(this)
    }
}
