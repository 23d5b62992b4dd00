/*
 * Three priority levels, each mapped to its lowercase string.
 */
package com.evrovik.base.model.data

enum class Priority(val type: String) {
    HIGH("high"), MIDDLE("middle"), LOW("low")
}
