/*
 * Holds one milestone: ids, title, progress, assignee and due date; parentId is null when there is
 * no parent.
 */
package com.evrovik.agile.model.data

data class Milestone(val id: String,
                     val title: String,
                     val typeId: String,
                     val progress: Float,
                     val parentId: String?,
                     val assignee: String,
                     val due: Date)
