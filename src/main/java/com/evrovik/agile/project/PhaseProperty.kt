/*
 * Immutable form-field description; callers update requestParameter by copying the whole entry.
 */
package com.evrovik.agile.project

data class PhaseProperty(
    val type: ItemType,
    val title: String,
    val tag: String,
    val isRequired: Boolean = false,
    val value: Any? = null,
    val requestParameter: Any? = null
)
