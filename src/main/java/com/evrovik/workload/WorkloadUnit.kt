/*
 * Pairs each workload unit's key with a short display suffix.
 */
package com.evrovik.workload

enum class WorkloadUnit(val key: String, val simpleTitle: String) {
    HOUR("hour", " h"),
    DAY("day", " d"),
}
