package com.evrovik.agile.model.data

/**
 * As a data class, equality covers every field, so two snapshots of one sprint id with different
 * counts compare unequal.
 */
data class Sprint(
    val id: String,
    val assignee: String,
    val bugCount: Int,
    val bugPoints: Int,
    val completedAt: Long,
    val completedPoints: Int,
    val completedStoryPoints: Int,
    val description: String,
    val due: Long,
    val inProgressCount: Int,
    val name: String,
    val pendingCount: Int,
    val percentPoints: Float,
    val progress: SprintProgress,
    val projectId: String,
    val start: Long,
    val startedAt: Long,
    val startedStoryPoints: Int,
    val status: Int,
    val storyCount: Int,
    val storyPoints: Int,
    val taskCount: Int,
    val totalPoints: Int
)
