/*
 * Room row for a relation from originId to targetId, typed by relationType.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "work_item_relation")
data class WorkItemRelation(
    @PrimaryKey val id: String,
    val originId: String,
    val targetId: String,
    val relationType: Int,
)
