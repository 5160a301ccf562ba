/*
 * Declares a View that joins theme refresh through Refreshable and can also be run as a Runnable;
 * its colour array is lateinit, so it must be assigned before onSizeChanged reads its size.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.view.View
import app.theme3.Refreshable

class ThemeLoadingView(context: Context) : View(context), Refreshable, Runnable {

    private lateinit var mColors: IntArray

    override fun onThemeChanged(isNight: Boolean) {

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // mColors 从未赋值，访问时会抛出异常
        mColors.size
    }

    override fun run() {
        // 除数为 0，此处会抛出 ArithmeticException
        val index = 0 % 0
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        throw NullPointerException()
    }
}
