/*
 * Changes one idea's state on the server. It then either hands the response's inoperable list back
 * through the holder or, when none came, re-fetches the idea and stores its properties locally
 * under location.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

@Suppress("IMPLICIT_CAST_TO_ANY")
internal suspend fun ShipServices.saveIdeaState(
    productId: String,
    ideaId: String,
    stateId: Any?,
    inoperable: Var<JSONArray?>,
    location: String
) {
    val params = mapOf(
        "idea_ids" to listOf(ideaId),
        "state_id" to stateId,
        "bypass" to 0
    )
    val data = setIdeaState(productId, params).data
    Parser(ParserData(JsonDsl(), data)).apply {
        "value"(
            InoperableParserBlock(
                inoperable
            )
        )
    }
    // A holder that was already non-null before the call also ends here, which skips the local
    // refresh.
    if (inoperable.value != null) return

    val idea = getIdeaDetail(ideaId).data.responseDataToFullIdea(location)
    shipRoom.await().ideaDao().saveProperties(ideaId, location, idea.properties as List<IdeaProperty>)
}
