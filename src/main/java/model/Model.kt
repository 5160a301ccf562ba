package model

/**
 * Equality and copy cover all four fields. Only arg1 can be reassigned; data is another name
 * for it.
 */
public data class Model(
    public val type: Int,
    public var arg1: Any? = null,
    public val arg2: Any? = null,
    public val arg3: Any? = null
) {
    var data: Any? get() = arg1
        set(value) { arg1 = value }
}
