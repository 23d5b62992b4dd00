package com.evrovik.agile.model.data

/**
 * Links a work item and its location to a property key.
 */
class WorkItemPropertyRelation(
    val workItemId: String,
    val workItemLocation: String,
    val keyForProperty: String,
)
