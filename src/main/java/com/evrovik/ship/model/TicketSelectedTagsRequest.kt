/*
 * Loads a ticket's selected tags into a list that the caller supplies.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.fetchTicketSelectedTags(ticketId: String, tags: MutableList<Tag>) {
    // The callback turns the current JSON under "value" into a Tag, and tags is only appended to,
    // never cleared.
    Parser(ParserData(JsonDsl(), getTicketSelectedTags(ticketId).data)).get("value") { tags.add(currentJson().toTag()) }
}
