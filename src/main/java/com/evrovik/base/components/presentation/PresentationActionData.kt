/*
 * Describes a query's keyword, filter conditions and their logic, and sort settings, and
 * serializes them to JSON, optionally including the condition data.
 */
package com.evrovik.base.components.presentation

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import org.json.JSONObject

interface PresentationActionData {
    val keyword: String
    val conditions: List<Condition>
    val conditionLogic: ConditionLogic
    val sortBy: String
    val sortType: Int
    fun toJson(withConditionData: Boolean = false): JSONObject
}
