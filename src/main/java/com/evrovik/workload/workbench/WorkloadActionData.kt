package com.evrovik.workload.workbench

import com.evrovik.base.components.presentation.PresentationActionData
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import org.json.JSONArray
import org.json.JSONObject

/**
 * The filter, sort, keyword and date range of the workload logs and calendar. toJson writes the
 * keys that toWorkloadActionData reads back.
 */
data class WorkloadActionData(
    override val conditions: List<Condition>,
    override val conditionLogic: ConditionLogic,
    override val sortBy: String,
    override val sortType: Int,
    override val keyword: String,
    val range: WorkloadRange
) : PresentationActionData {

    override fun toJson(withConditionData: Boolean): JSONObject = JSONObject(
        mapOf(
            "conditions" to JSONArray().apply {
                conditions.forEach { put(it.toJson(withConditionData)) }
            },
            "conditionLogic" to conditionLogic.key,
            "sortBy" to sortBy,
            "sortType" to sortType,
            "keyword" to keyword,
            "range" to range.toJson()
        )
    )
}
