package com.evrovik.agile.model.data

/**
 * List equality depends on order, so reordered type ids make components unequal.
 */
data class ProjectComponent(
    val id: String,
    val key: String,
    val name: String,
    val workItemTypeIds: List<String>,
    val projectId: String,
)
