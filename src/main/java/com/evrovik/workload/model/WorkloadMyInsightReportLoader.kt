/*
 * Builds the nested request body for the my-insight report by work item from one
 * WorkloadActionData, sends it, and returns the raw Response without parsing it.
 */
package com.evrovik.workload.model

import com.evrovik.base.network.Response
import com.evrovik.base.tools.toMap
import com.evrovik.workload.workbench.WorkloadActionData

suspend fun WorkloadServices.loadWorkloadMyInsightReport(workloadActionData: WorkloadActionData): Response {
    // The same sortBy and sortType go into both dimension_entity and the workload_record query, so
    // one change in WorkloadActionData changes both. The keyword search is limited to identifier
    // and title. Principal is sent with an empty conditions map. Each condition passes through
    // toJson().toMap() before it goes into the body.
    val applyRequest = mapOf(
        "query" to mutableMapOf<String, Any>(
            "dimension_entity" to mapOf(
                "conditions" to emptyList<Any>(),
                "search" to mapOf(
                    "keywords" to workloadActionData.keyword,
                    "scopes" to listOf("identifier", "title")
                ),
                "sort_by" to workloadActionData.sortBy,
                "sort_type" to workloadActionData.sortType
            ),
            "principal" to mapOf(
                "conditions" to mapOf<Any, Any>()
            ),
            "workload_record" to mapOf(
                "query" to mapOf(
                    "conditions" to workloadActionData.conditions.map { it.toJson().toMap() },
                    "sort_by" to workloadActionData.sortBy,
                    "sort_type" to workloadActionData.sortType
                ),
                "register_date_range" to mapOf(
                    "from" to workloadActionData.range.from,
                    "to" to workloadActionData.range.to
                )
            )
        )
    )
    return getWorkloadMyInsightReportByWorkItem(applyRequest)
}
