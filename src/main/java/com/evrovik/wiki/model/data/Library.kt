/*
 * Immutable record of one library's id, display fields and starred state.
 */
package com.evrovik.wiki.model.data

data class Library(
        val id: String,
        val color: String,
        val name: String,
        val namePinyin: String,
        val isFavorite: Boolean
)
