package com.evrovik.agile.model.data

/**
 * Data class, so equality and hashCode cover all four fields.
 */
data class Stage(
    val id: String,
    val color: String,
    val name: String,
    val type: Int
)
