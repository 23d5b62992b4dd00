/*
 * Describes where a list of work items is shown (project, component, scene, filter conditions,
 * grouping, sorting and keyword) as an immutable value that is Serializable and convertible to
 * JSON. toJson builds the object field by field, and toString reuses it.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.components.presentation.PresentationActionData
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

data class WorkItemLocation(
    val projectId: String,
    val componentKey: String,
    val componentId: String,
    val sceneId: String,
    override val conditions: List<Condition>,
    override val conditionLogic: ConditionLogic,
    val showType: Int,
    val groupBy: String,
    override val sortBy: String,
    override val sortType: Int,
    override val keyword: String,
    val extra: String
) : PresentationActionData, Serializable {
    companion object {
        const val TRASH_SCENE = "trash"
        /**
         * A shared instance with no conditions, AND logic and zero show and sort types.
         */
        val EMPTY = WorkItemLocation(
            projectId = "",
            componentKey = "",
            componentId = "",
            sceneId = "",
            conditions = emptyList(),
            conditionLogic = ConditionLogic.AND,
            showType = 0,
            groupBy = "",
            sortBy = "",
            sortType = 0,
            keyword = "",
            extra = ""
        )
    }

    /**
     * Keys match the property names, and conditionLogic is written as its key rather than the enum
     * name.
     */
    override fun toJson(withConditionData: Boolean): JSONObject =
        JSONObject(
            mapOf(
                "projectId" to projectId,
                "componentKey" to componentKey,
                "componentId" to componentId,
                "sceneId" to sceneId,
                "conditions" to JSONArray().apply {

                    // Conditions keep their list order in the array, and each receives the same
                    // withConditionData flag.
                    conditions.forEach {
                        this.put(it.toJson(withConditionData))
                    }

                },
                "conditionLogic" to conditionLogic.key,
                "showType" to showType,
                "groupBy" to groupBy,
                "sortBy" to sortBy,
                "sortType" to sortType,
                "keyword" to keyword,
                "extra" to extra
            )
        )

    /**
     * Yields the JSON text. The argument-less call takes the withConditionData default declared in
     * PresentationActionData, because an override cannot declare its own default.
     */
    override fun toString(): String {
        return this.toJson().toString()
    }
}
