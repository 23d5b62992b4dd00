package com.evrovik.agile.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Pending, in-progress and completed counts for one item within a project.
 */
@Entity(tableName = "project_work_item_statistics", primaryKeys = ["projectId", "id"])
data class WorkItemStatistic(
  val projectId: String,
  val id: String,
  val name: String,
  val pendingCount: Int,
  val completeCount: Int,
  val inProgressCount: Int,
  // the place in the server's list, which ProjectWidgetDao's statistics query sorts by
  @ColumnInfo(name = "status_order") val statusOrder: Int
)
