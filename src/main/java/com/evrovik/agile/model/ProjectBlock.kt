/*
 * Fetches the project and stores the JSON that a fresh parser over its response reports as
 * current. No fields are picked out, so callers read whatever they need from it.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal suspend fun AgileServices.projectBlock(projectId: String, projectJson: Var<JSONObject>) {
    projectJson.value = Parser(ParserData(JsonDsl(), getProject(projectId).data)).currentJson()
}
