/*
 * A single workload registration as built by toWorkloadRecord, in which only principalId and
 * principalType may be null.
 */
package com.evrovik.workload.model.data

data class WorkloadRecord(
    val id: String,
    val changesetId: String,
    val workerId: String,

    val registerDate: Long,
    /*工时*/
    val manHour: Double,
    /*工作内容*/
    val workContent: String,

    val workCategoryId: String,

    val principalId: String?,
    val principalType: String?
)
