/*
 * Room entity for a project component, keyed by id, holding its work item type ids and project id.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "project_component")
data class ProjectComponent(
    @PrimaryKey val id: String,
    val key: String,
    val name: String,
    val workItemTypeIds: List<String>,
    val projectId: String,
    val position: Int = 0,
    val uuid: String = "",
)
