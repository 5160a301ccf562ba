package com.caldazo.walkr.common.presenter

/**
 * A divider row: its height, the theme colour mode of its background (-1 leaves the row blank),
 * and the line, inset by the two margins, shown when visible.
 */
class DividerBean(
    val height: Int,
    val colorMode: Int = -1,
    val leftMargin: Int = 0,
    val rightMargin: Int = leftMargin,
    val visible: Boolean = true
)
