/*
 * Room join row linking a work item, by id and location, to one property key.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity

@Entity(tableName = "work_item_property", primaryKeys = ["workItemId", "workItemLocation", "keyForProperty"])
class WorkItemPropertyRelation(
    val workItemId: String,
    val workItemLocation: String,
    val keyForProperty: String,
)
