/*
 * Holds an optional date range and its granularity, and flattens them into a map.
 */
package com.evrovik.base.model.data

data class RangeDate(
    val begin: Long?,
    val end: Long?,
    val granularity: String?
) {
    enum class Granularity(val value: String) {
        DAY("day"),
        MONTH("month"),
        QUARTER("quarter"),
        YEAR("year")
    }

    /**
     * A null granularity is written as "day"; a null begin or end stays null in the map.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "begin" to begin,
        "end" to end,
        "granularity" to (granularity ?: Granularity.DAY.value),
    )
}
