package com.evrovik.agile.model.data

/**
 * relationType is kept as the raw Int code, not an enum.
 */
data class WorkItemRelation(
    val id: String,
    val originId: String,
    val targetId: String,
    val relationType: Int,
)
