/*
 * Fetches the pages related to a work item, converts each to a Page and adds them to the caller's
 * list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.getWorkItemRelatedPages(workItemId: String, pages: MutableList<Page>) {
    Parser(ParserData(JsonDsl(), getWorkItemRelatedPages(workItemId).data)).get("value") {
        // Appends without clearing the list, so entries already in it are kept.
        pages.add(currentJson().toPage())
    }
}
