/*
 * Fetches the relations of one principal record and appends the JSON objects found under the
 * response's value field to the caller's list, which is the only output.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * 获取多模型间的关联关系
 */
internal class LadonRelationsLoader(
    private val model: Model,
    private val principalId: String,
    private val jsonObjects: MutableList<JSONObject>
) {

    suspend fun BaseServices.load() {
        val principalName = model.toRelationPrincipalName()
        val response = getLadonRelations(principalName, principalId, "page")

        // Existing entries in jsonObjects are kept, so repeated loads add to earlier results.
        Parser(ParserData(JsonDsl(), response.data)).get("value") {
            jsonObjects.add(currentJson)
        }
    }

}
