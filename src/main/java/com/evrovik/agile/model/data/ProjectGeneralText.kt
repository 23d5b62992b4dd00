package com.evrovik.agile.model.data

/**
 * Text may be null, which callers must handle apart from an empty string.
 */
data class ProjectGeneralText(
    val projectId: String,
    val text: String?
)
