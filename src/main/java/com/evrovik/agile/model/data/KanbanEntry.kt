/*
 * Serializable kanban entry record with id, name, dod text and isSplit and isSystem flags.
 */
package com.evrovik.agile.model.data

import java.io.Serializable

data class KanbanEntry(
        val id: String,
        val dod: String,
        val isSplit: Boolean,
        val isSystem: Boolean,
        val name: String
) : Serializable
