package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Completed and incomplete counts for one date string in a project.
 */
@Entity(tableName = "project_work_item_trend")
data class WorkItemTrend(
  @PrimaryKey val projectId: String,
  val completeCount: Int,
  val date: String,
  val incompleteCount: Int
)
