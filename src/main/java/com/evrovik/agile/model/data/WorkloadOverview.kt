/*
 * Estimated, remaining and reported workload amounts, any of which may be null.
 */
package com.evrovik.agile.model.data

data class WorkloadOverview(
    val estimated: Double?,
    val remaining: Double?,
    val reported: Double?
)
