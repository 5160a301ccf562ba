/*
 * Holds a fixed list of seven color ints and picks one by index.
 */
package app.colors

object ThemeColors {
    val colors = ArrayList<Int>()

    init {
        colors.add(-13184)
        colors.add(-31134)
        colors.add(-587166)
        colors.add(-16716295)
        colors.add(-14319106)
        colors.add(-9966412)
        colors.add(-6207520)
    }

    fun getColor(index: Int): Int {
        // Each full pass shifts the wrap by one: index 8 gives (8 + 8/7) % 7 = 2, not 1.
        return colors[(index + index / colors.size) % colors.size]
    }
}
