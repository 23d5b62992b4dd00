package com.evrovik.agile.model.data

/**
 * Completed and incomplete counts for one date string in a project.
 */
data class WorkItemTrend(
  val projectId: String,
  val completeCount: Int,
  val date: String,
  val incompleteCount: Int
)
