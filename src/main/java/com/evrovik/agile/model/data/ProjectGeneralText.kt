/*
 * Room table holding one nullable text per project, keyed by projectId.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "project_general_text")
data class ProjectGeneralText(
    @PrimaryKey val projectId: String,
    val text: String?
)
