package com.evrovik.agile.model.data

/**
 * parentId is required, yet parent may be null; start and due are optional.
 */
data class PhaseItem(
    val id: String,
    val title: String,
    val start: Date?,
    val due: Date?,
    val progress: Float,
    val projectId: String,
    val relationTotal: RelationTotal,
    val assignee: String?,
    val identifier: Int,
    val project: PhaseItemProject?,
    val phaseType: PhaseType?,
    val commentCount: Int,
    val typeId: String,
    val parentId: String,
    val parent: Parent?
)
