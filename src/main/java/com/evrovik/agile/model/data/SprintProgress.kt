/*
 * Holds a sprint's completed and total counts, a percent and an integer type.
 */
package com.evrovik.agile.model.data

data class SprintProgress(
    val completedCount: Int,
    val percent: Float,
    val totalCount: Int,
    val type: Int
)
