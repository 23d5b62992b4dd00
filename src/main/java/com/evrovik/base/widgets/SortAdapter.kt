/*
 * Holds the current sort type and key, conditions, and the sort callback.
 */
package com.evrovik.base.widgets

class SortAdapter(
    val sortType: Int,
    val sortBy: String,
    val conditions: Map<String, String>,
    val onSort: (Int, String) -> Unit
)
