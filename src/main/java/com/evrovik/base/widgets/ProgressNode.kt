/*
 * Data for one NodeProgressBar node; isCurrent equal to 1 marks the current step.
 */
package com.evrovik.base.widgets

data class ProgressNode(
    val title: String,
    val color: String,
    val operated_at: Long?,
    val type: Int,
    val isCurrent: Int,
    val id: String
)
