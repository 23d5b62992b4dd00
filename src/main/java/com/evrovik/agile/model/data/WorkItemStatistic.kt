package com.evrovik.agile.model.data

/**
 * Pending, in-progress and completed counts for one item within a project.
 */
data class WorkItemStatistic(
  val projectId: String,
  val id: String,
  val name: String,
  val pendingCount: Int,
  val completeCount: Int,
  val inProgressCount: Int
)
