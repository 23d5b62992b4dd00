/*
 * Describes one widget row in the project_widget table, keyed by id, with its position and size
 * held as integer pairs and its settings held as JSON.
 */
package com.evrovik.agile.model.data

import org.json.JSONObject
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unless passed explicitly, columns copies position.first, so a widget at position (3, 1) gets
 * columns 3.
 */
@Entity(tableName = "project_widget")
data class ProjectWidget(
    @PrimaryKey val id: String,
    val projectId: String,
    val principalId: String,
    val isArchived: Boolean,
    val isDeleted: Boolean,
    val name: String,
    val position: Pair<Int, Int>,
    val size: Pair<Int, Int>,
    val type: String,
    val config: JSONObject,
    val createdAt: Long,
    val createdBy:String,
    val team:String,
    val updatedAt: Long,
    val updateBy:String,

    val uuid: String,
    // the column a widget stands in, which ProjectDao's widget query sorts by
    val columns: Int = position.first,
)
