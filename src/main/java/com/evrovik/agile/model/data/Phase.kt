/*
 * Plain value holder for a phase with its ids, display fields, progress, start and due dates.
 */
package com.evrovik.agile.model.data

data class Phase(
    val id: String,
    val parentId: String?,
    val title: String,
    val assignee: String?,
    val typeId: String,
    val icon: String,
    val color: String,
    val progress: Float,
    val start: Date,
    val due: Date,
    val projectId: String
)
