package model

/**
 * Equality and copy cover all four fields. Only arg1 can be reassigned.
 */
public data class Model(
    public val type: Int,
    public var arg1: Any? = null,
    public val arg2: Any? = null,
    public val arg3: Any? = null
)
