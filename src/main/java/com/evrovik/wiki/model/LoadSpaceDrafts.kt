/*
 * Fetches a space's draft pages and turns each JSON entry under "value" into a page that is
 * appended to the caller's list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.loadSpaceDrafts(spaceId: String, drafts: MutableList<Page>) {
    val json = getDraftPages(spaceId).data
    Parser(ParserData(JsonDsl(), json)).get("value") {
        // Appends without clearing, so pages already in drafts stay.
        drafts.add(currentJson().toPage())
    }
}
