/*
 * Holds the data for one popup menu entry, where only model and name must be given.
 */
package com.caldazo.walkr.popup

/**
 * index is a var, yet it still counts in the generated equals and hashCode.
 */
data class MenuModel(
    var index: Int = 0,
    val model: Any,
    val iconRound: Int? = null, // [圆角]小图标
    val iconRoundProvider: ((Any?) -> Any?)? = null,
    val iconColor: Int? = null, // 小图标颜色
    val iconGrey: Int? = null,
    val name: String, // 名称
    val nameProvider: ((Any?) -> Any?)? = null, // 名称
    val description: String? = null, // 描述
    val value: String? = null
)
