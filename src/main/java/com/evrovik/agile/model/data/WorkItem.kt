package com.evrovik.agile.model.data

/**
 * additionalFields defaults to "{}", an empty JSON object. The counts and flags stay mutable after
 * construction.
 */
data class WorkItem(
    val id: String,
    val location: String,
    val teamId: String,
    val projectId: String,
    val permissions: String,
    val position: Int,
    val importedAt: Long,
    val importedBy: String,
    val sortedPropertyKey: String,
    val wholeIdentifier: String,
    var childIds: String? = null,
    var attachmentCount: Int = 0,
    var commentCount: Int = 0,
    var isDeleted: Boolean = false,
    var isArchived: Boolean = false,
    var childCount: Int = 0,
    var childCompletedCount: Int = 0,
    var additionalFields: String = "{}"
)
