package com.caldazo.walkr.growth

import java.io.Serializable

/**
 * One sibling app: its package, cover and icon drawables, title and description strings.
 */
data class GrowthAppBean(
    val packageName: String,
    val cover: Int,
    val icon: Int,
    val title: Int,
    val content: Int
) : Serializable
