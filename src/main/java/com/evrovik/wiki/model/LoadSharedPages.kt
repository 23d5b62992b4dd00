/*
 * Runs one shared-pages search and appends its hits to sourceLiveData, building parent-child links
 * among the referenced pages, then returns the raw response.
 */
package com.evrovik.wiki.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.loadSharedPages(
    keywords: String,
    permissions: IntArray,
    pageIndex: Int,
    sourceLiveData: MutableLiveData<List<InheritedPage>>,
    pagesMap: LinkedHashMap<String, InheritedPage>,
    pages: MutableList<InheritedPage>,
): Response {
    val response = getSharedPages(keywords, permissions.joinToString(","), pageIndex)
    val root = Parser(ParserData(JsonDsl(), response.data))
    // referenced pages
    root("references") {
        get("pages") {
            val page = currentJson().toPage()
            pagesMap[page.id] = InheritedPage(page)
        }
    }
    // parent-children relation
    pagesMap.forEach { (_, item) ->
        val pid = item.page.parentId
        // Pages with an empty or unknown parent id stay unlinked here.
        val parent = pagesMap[pid] ?: return@forEach
        parent.children.add(item)
    }
    // pages of the current result
    root.get("value") {
        val pid = operation.directReturn("page_id", String::class) ?: ""
        val page = pagesMap[pid]
        // Result rows whose page_id was not among the referenced pages are dropped.
        if (page != null) {
            pages.add(page)
        }
    }
    // append current results to the already loaded ones
    val targetPages = arrayListOf<InheritedPage>()
    // Building a new list keeps the earlier results first and leaves the list observers already
    // hold unchanged.
    sourceLiveData.value?.run { targetPages.addAll(this) }
    targetPages.addAll(pages)
    // postValue delivers on the main thread later, so sourceLiveData.value can still show the old
    // list right after this returns.
    sourceLiveData.postValue(targetPages)

    return response
}
