/*
 * Priority levels, each carrying its lowercase string form.
 */
package com.evrovik.agile.model.data

enum class Priority(val type: String) {
    HIGH("high"),
    MIDDLE("middle"),
    LOW("low")
}
