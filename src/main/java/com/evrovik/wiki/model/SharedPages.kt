/*
 * Loads one page of shared wiki pages, links them into parent-child trees and appends the selected
 * pages to the LiveData. Pages under "references"."pages" are indexed by id first, then linked to
 * their parents. "value" then picks which indexed pages are kept and in what order.
 */
package com.evrovik.wiki.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun getSharedPages(
    pageIndex: Int,
    keywords: String,
    permissions: IntArray,
    sourceLiveData: MutableLiveData<List<InheritedPage>>
) = request(WikiServices::class) {
    // Keyed by page id; a repeated id replaces the earlier page but keeps its first position.
    val pagesHashMap = linkedMapOf<String, InheritedPage>()
    val pages = mutableListOf<InheritedPage>()
    val response = getSharedPages(keywords, permissions.joinToString(","), pageIndex)
    Parser(ParserData(JsonDsl(), response.data)).apply {
        "references" {
            get("pages") {
                val page = currentJson().toPage()
                pagesHashMap[page.id] = InheritedPage(page)
            }
        }
        // This runs after all references are indexed, so a parent listed after its child is still
        // found; a page whose parent is absent stays unattached.
        pagesHashMap.forEach {
            pagesHashMap[it.value.page.parentId]?.children?.add(it.value)
        }
        get("value") {
            // A missing page_id becomes an empty key, and ids absent from references are skipped.
            val pageId = operation.directReturn("page_id", String::class) ?: ""
            pagesHashMap[pageId]?.let {
                pages.add(it)
            }
        }
    }
    response.apply {
        // New pages are appended after whatever the LiveData already holds, so earlier pages of
        // results stay.
        sourceLiveData.postValue(mutableListOf<InheritedPage>().apply {
            sourceLiveData.value?.let {
                addAll(it)
            }
            addAll(pages)
        })
    }
}
