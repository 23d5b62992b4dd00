/*
 * Holds one project's fields as read-only values, compared and copied by value through the data
 * class's generated methods.
 */
package com.evrovik.agile.model.data

data class PhaseItemProject(
    val id: String,
    val name: String,
    val identifier: String,
    val permissions: String,
    val color: String,
    val icon: String,
    val templateType: String,
    val isArchived: Int,
    val namePinyin: String
)
