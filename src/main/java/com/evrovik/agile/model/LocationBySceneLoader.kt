/*
 * Fetches the detail of one scene and passes its "value" field to locationValueHandler, along with
 * the location holder and the same identifiers. The caller gets back the parser's ThenResult, and
 * extra is forwarded unchanged.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemLocation
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadLocationByScene(projectId: String, projectTemplateType: String, componentKey: String, sceneId: String, location: Var<WorkItemLocation>, extra: String): Operation.ThenResult =
    Parser(ParserData(JsonDsl(), getSceneDetail(projectId, projectTemplateType, componentKey, sceneId).data))(
        "value",
        locationValueHandler(location, projectId, projectTemplateType, componentKey, sceneId, extra)
    )
