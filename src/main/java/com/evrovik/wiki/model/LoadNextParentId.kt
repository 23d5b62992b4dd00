/*
 * Fetches a library's page listing with no parent id and passes the parsed response to cachePages.
 * It then returns the listing's next_parent_id reference for later requests.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import java.util.LinkedList

suspend fun loadNextParentId(
    services: WikiServices,
    libraryId: String,
    purePages: MutableList<InheritedPage>,
    homePageId: Var<String>,
    inheritedPages: LinkedList<InheritedPage>
): String? {
    val data = services.getPages(libraryId, null).data
    Parser(ParserData(JsonDsl(), data)).apply {
        cachePages(purePages, homePageId, inheritedPages, this)
        // Yields the value at references.next_parent_id, typed as String.
        return operation.directReturn(
            "references.next_parent_id",
            String::class
        )
    }
}
