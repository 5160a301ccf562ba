/*
 * View that registers itself as a Theme listener and runs a redraw loop in a coroutine on the main
 * thread. Each pass awaits calculatePath on the IO dispatcher, invalidates, then waits 16 ms. The
 * loop starts at construction, before the view is attached.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.view.View
import drawable.Theme
import drawable.ThemeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaveView(context: Context) : View(context), ThemeListener {
    /**
     * Handle of the running loop; onAttachedToWindow checks it, so attaching right after
     * construction does not launch a second loop.
     */
    private var job: Job? = null

    init {
        Theme.addListener(this)

        start()
    }

    override fun setActive(active: Boolean) {
        Theme.getColor(0, 0)
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.clipPath(null)
        canvas.drawPath(null, null)
        canvas.drawPath(null, null)
    }

    // The loop stops when the view is detached and starts again when it is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null job counts as inactive, so the loop starts in that case as well.
        if (job?.isActive != true) start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }

    private fun start() {
        // GlobalScope is not tied to the view, so stopping the loop depends on the job.cancel() in
        // onDetachedFromWindow.
        job = GlobalScope.launch(Dispatchers.Main) {
            schedule()
        }
    }

    // Recomputes the paths off the main thread and redraws about every 16 ms.
    private suspend fun schedule() {
        withContext(Dispatchers.Main) {
            while (true) {
                calculatePath()
                invalidate()
                // delay is a suspension point, so a cancel takes effect here and ends the endless
                // loop with a CancellationException.
                delay(16)
            }
        }
    }

    private suspend fun calculatePath() {
        withContext(Dispatchers.IO) {
            throw NullPointerException()
        }
    }

}
