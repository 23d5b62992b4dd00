/*
 * Loads a scene's detail and turns its "value" object into a WorkItemLocation stored in the
 * caller's Var. It reads the scene type first because SceneSortParser needs it. It then lets that
 * parser fill the condition list and sort settings from "query", and finally reads the condition
 * logic and show type.
 */
package com.evrovik.agile.model

import com.evrovik.base.property.filter.Condition
import com.evrovik.agile.model.data.SceneType
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.locationBySceneBlock(projectId: String, componentId: String, sceneId: String, location: Var<WorkItemLocation>, componentKey: String, extra: String): Operation.ThenResult =
    Parser(ParserData(JsonDsl(), getSceneDetail(projectId, componentId, sceneId).data)).invoke("value") {
        // A missing type counts as a system scene. That changes how SceneSortParser picks the
        // default sort.
        val type: Int = operation.directReturn("type", Int::class) ?: SceneType.SYSTEM.value
        val queries = mutableListOf<Condition>()
        // The scene's conditions and its sort field and direction (system scenes sort by
        // identifier, ascending)
        val query = SceneSortParser(queries, type)
        invoke("query", query)
        // A missing logic key reads as 1. A key that findByKey does not know falls back to AND.
        val conditionLogicKey: Int = operation.directReturn("condition_logic", Int::class) ?: 1
        val logic = ConditionLogic.findByKey(conditionLogicKey) ?: ConditionLogic.AND
        val showType: Int = operation.directReturn("show_type", Int::class) ?: 1
        // sortBy and sortType are read here, so this must come after invoke("query"). Otherwise
        // the location would get the parser's initial sort values.
        location.value = WorkItemLocation(
            projectId,
            componentKey,
            componentId,
            sceneId,
            queries,
            logic,
            showType,
            "",
            query.sortBy,
            query.sortType,
            "",
            extra
        )
    }
