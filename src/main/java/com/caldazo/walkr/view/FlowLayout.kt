/*
 * Places children left to right in rows and skips GONE children. A new row starts when the next
 * child plus its margins would pass the right padding. onMeasure applies that wrapping to add up
 * row widths and heights and size the view. onLayout repeats it on the measured sizes to position
 * each child, so rows fall where they were measured when the laid-out width equals the measured
 * width.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Both passes cast each child's params to MarginLayoutParams, so this check and the generators
     * below keep children on that type.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is ViewGroup.MarginLayoutParams
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        // curLeft and curTop are positions inside this view that start at the padding.
        // lineMaxHeight is the tallest child of the current row, margins included.
        var curLeft = paddingLeft
        var curTop = paddingTop
        val paddingRight = paddingRight
        val childCount = childCount
        var lineMaxHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                val lp = childView.layoutParams as ViewGroup.MarginLayoutParams
                val childWidth =
                    childView.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight =
                    childView.measuredHeight + lp.topMargin + lp.bottomMargin
                // r - l is this view's width. With width 300, no padding and children 120 wide,
                // the third child at curLeft 240 gives 360 > 300 and wraps. A child wider than an
                // empty row still takes this branch, but lineMaxHeight is 0, so its top does not
                // move.
                if (curLeft + childWidth > r - l - paddingRight) {
                    curLeft = paddingLeft
                    curTop += lineMaxHeight
                    lineMaxHeight = 0
                }
                childView.layout(
                    curLeft + lp.leftMargin,
                    curTop + lp.topMargin,
                    curLeft + lp.leftMargin + childView.measuredWidth,
                    curTop + lp.topMargin + childView.measuredHeight
                )
                curLeft += childWidth
                if (lineMaxHeight < childHeight) lineMaxHeight = childHeight
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount
        var contentHeight = 0
        var contentWidth = 0
        var curWidth = 0
        var curHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility == View.GONE) {
                continue
            }
            // Passing contentHeight as heightUsed lowers each child's available height by the rows
            // already closed. widthUsed is 0, so every child may use the full width less padding.
            measureChildWithMargins(
                childView,
                widthMeasureSpec,
                0,
                heightMeasureSpec,
                contentHeight
            )
            val lp = childView.layoutParams as ViewGroup.MarginLayoutParams
            val childContentWidth =
                childView.measuredWidth + lp.leftMargin + lp.rightMargin
            val childContentHeight =
                childView.measuredHeight + lp.topMargin + lp.bottomMargin
            // Rows wrap within the padding, as in onLayout. Under UNSPECIFIED there is no limit, so
            // all children stay on one row.
            if (curWidth + childContentWidth > maxWidth - paddingLeft - paddingRight && mode != MeasureSpec.UNSPECIFIED) {
                // Closes the current row: its width may raise contentWidth, its height is added,
                // and this child opens the next row.
                if (contentWidth < curWidth) contentWidth = curWidth
                contentHeight += curHeight
                curWidth = childContentWidth
                curHeight = childContentHeight
            } else {
                if (curHeight < childContentHeight) curHeight = childContentHeight
                curWidth += childContentWidth
            }
        }
        // Closes the last row, which the loop never adds. Widths 120, 120, 120 with maxWidth 300
        // give rows of 240 and 120, so contentWidth is 240; no visible children measure 0 by 0.
        // The padding is added around the content.
        contentHeight += curHeight
        if (contentWidth < curWidth) contentWidth = curWidth
        setMeasuredDimension(
            View.resolveSizeAndState(contentWidth + paddingLeft + paddingRight, widthMeasureSpec, 0),
            View.resolveSizeAndState(contentHeight + paddingTop + paddingBottom, heightMeasureSpec, 0)
        )
    }
}
