/*
 * Builds WorkloadActionData from a JSON object and falls back to a default for each missing field:
 * an empty condition list, the current week as the range, AND logic, an empty sort key and
 * keyword, and sort type 0. toWorkloadRange reads a nested from/to pair and is reused for the
 * range field.
 */
package com.evrovik.workload.workbench

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.property.filter.toCondition
import com.evrovik.base.tools.getCurrentWeekRange
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toWorkloadActionData(): WorkloadActionData {
    val parser = Parser(ParserData(JsonDsl(), this))
    var conditions = mutableListOf<Condition>()
    // Only a JSONArray value is read. Each element must be an object, because getJSONObject throws
    // otherwise, and the conditions are appended in array order.
    parser["conditions"] { result ->
        (result as? JSONArray)?.let {
            for (index in 0 until it.length()) {
                val condition = it.getJSONObject(index).toCondition()
                conditions.add(condition)
            }
        }
    }
    // The current week is only a default. It is replaced only when "range" holds a JSON object.
    val defaultRange = getCurrentWeekRange()
    var workloadRange: WorkloadRange = WorkloadRange(defaultRange.first, defaultRange.second)
    parser["range"] { result ->
        (result as? JSONObject)?.let {
            workloadRange = it.toWorkloadRange()
        }
    }

    val conditionLogic: ConditionLogic = parser["conditionLogic"].directReturn() ?: ConditionLogic.AND
    val sortBy = parser["sortBy"].directReturn<String>() ?: ""
    val sortType = parser["sortType"].directReturn<Int>() ?: 0
    val keyword = parser["keyword"].directReturn<String>() ?: ""
    return WorkloadActionData(
        conditions = conditions,
        conditionLogic = conditionLogic,
        sortBy = sortBy,
        sortType = sortType,
        keyword = keyword,
        range = workloadRange
    )
}

fun JSONObject.toWorkloadRange(): WorkloadRange {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing bound becomes 0L, so an object without "to" yields a range that ends at 0.
    val from = parser["from"].directReturn<Long>() ?: 0L
    val to = parser["to"].directReturn<Long>() ?: 0L
    return WorkloadRange(from, to)
}
