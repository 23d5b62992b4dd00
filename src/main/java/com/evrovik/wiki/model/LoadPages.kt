/*
 * Builds one library's page tree from the response's value array: the first pass fills pagesMap
 * and picks the home page, and the second pass links every other page to its parent or makes it
 * top-level in pages.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.toPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import java.util.LinkedList

suspend fun WikiServices.loadPages(
    libraryId: String,
    pagesMap: LinkedHashMap<String, InheritedPage>,
    homePageId: Var<String>,
    pages: LinkedList<InheritedPage>
) {
    val response = getPages(libraryId)
    val root = Parser(ParserData(JsonDsl(), response.data))
    root.get("value") {
        val page = currentJson().toPage()
        val pid = page.id
        val item = InheritedPage(page)
        // the home page is marked with system == 1
        val system = (operation.directReturn("system", Int::class) ?: 0) as Number
        if (system.toInt() == 1) {
            homePageId.value = page.id
            pages.add(item)
        }
        pagesMap[pid] = item
    }
    pagesMap.forEach { (_, item) ->
        val pid = item.page.parentId
        // The home page was already appended while parsing, so skipping it here stops it being
        // added twice and keeps it ahead of the top-level pages.
        if (item.page.id != homePageId.value) {
            if (pid.isEmpty()) {
                pages.add(item)
            } else {
                // A page whose parent id isn't a key in the map stays out of the tree.
                val parent = pagesMap[pid] ?: return@forEach
                parent.children.add(item)
            }
        }
    }
}
