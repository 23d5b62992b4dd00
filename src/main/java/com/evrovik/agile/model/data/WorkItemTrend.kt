/*
 * Room row holding one project's completed and incomplete counts for a date, keyed by project and
 * date.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity

@Entity(tableName = "project_work_item_trend", primaryKeys = ["projectId", "date"])
data class WorkItemTrend(
  val projectId: String,
  val completeCount: Int,
  val date: String,
  val incompleteCount: Int
)
