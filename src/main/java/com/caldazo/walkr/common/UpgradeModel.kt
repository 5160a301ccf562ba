/*
 * Carries what the upgrade screen shows; it is Serializable so it can travel as an Intent extra.
 */
package com.caldazo.walkr.common

import java.io.Serializable

data class UpgradeModel(val screenshots: List<Number>,
                        val iconId: Int,
                        val title: String,
                        val content: String,
                        val detail: String,
                        val packageName: String) : Serializable
