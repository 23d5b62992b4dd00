package com.evrovik.workload.model.data

/**
 * Totals for one foreignId; each may be null, and toWorkload rounds them to one decimal.
 */
data class Workload(
    val foreignId: String,
    /*预估*/
    val estimated: Double?,
    /*剩余*/
    val remaining: Double?,
    /*已报*/
    val reported: Double?
)
