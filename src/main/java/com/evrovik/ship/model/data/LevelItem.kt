/*
 * Immutable data class grouping a count, level, score and text.
 */
package com.evrovik.ship.model.data

data class LevelItem(
    val count: Int,
    val level: Int,
    val score: Int,
    val text: String,
)
