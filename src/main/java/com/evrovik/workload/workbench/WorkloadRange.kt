/*
 * Wraps a from/to range of Long values, convertible to map or JSON.
 */
package com.evrovik.workload.workbench

import org.json.JSONObject

data class WorkloadRange(
    val from: Long,
    val to: Long
) {
    fun toMap() = mapOf(
        "from" to from,
        "to" to to
    )

    fun toJson() = JSONObject(toMap())
}
