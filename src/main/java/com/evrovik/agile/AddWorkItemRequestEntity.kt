/*
 * Request payload linking a work item to related item and state ids.
 */
package com.evrovik.agile

data class AddWorkItemRequestEntity(
    val workItemId: String,
    val relationType: Int,
    val workItemIds: List<String>,
    val workItemStateIds: List<String>
)
