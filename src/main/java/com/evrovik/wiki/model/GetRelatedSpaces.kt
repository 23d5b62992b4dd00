/*
 * Fetches the principal's "space" relations and parses the response's "value" entries, handing
 * them to a handler along with the list to fill.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.BaseServices
import com.evrovik.wiki.model.data.Space
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun BaseServices.getRelatedSpaces(
    principalName: String,
    principalId: String
): List<Space> {
    val response = getLadonRelations(principalName, principalId, "space")
    val spaces = mutableListOf<Space>()
    // The list is only filled through the handler, so it is returned exactly as parsing left it.
    Parser(ParserData(JsonDsl(), response.data)).get("value", relatedSpacesHandler(spaces))
    return spaces
}
