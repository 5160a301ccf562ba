package space

/**
 * A blank list row of the given height in pixels.
 */
class SpaceBean(@JvmField val height: Int)
