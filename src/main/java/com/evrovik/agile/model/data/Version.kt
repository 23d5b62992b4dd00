package com.evrovik.agile.model.data

/**
 * Only id is required. Every other field may be null, so readers must handle each one being
 * absent.
 */
data class Version(
  val id: String,
  val assignee: String?,
  val bugCount: Int?,
  val createdAt: Long?,
  val createdBy: String?,
  val featureCount: Int?,
  val isArchived: Boolean?,
  val isDeleted: Boolean?,
  val name: String?,
  val progress: Float?,
  val projectId: String?,
  val publishedAt: Long?,
  val stageId: String?,
  val start: Long?,
  val status: Int?,
  val storyCount: Int?,
  val team: String?,
  val updatedAt: Long?,
  val updatedBy: String?,
)
