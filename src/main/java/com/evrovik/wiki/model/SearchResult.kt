/*
 * Runs a wiki search for pages by keyword, matched in names and content, through request.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

suspend fun getSearchResult(keyword: String, pi: Int, dc: Int) = request(WikiServices::class) {
    // Page size is fixed at 20; pi and dc pass through unchanged.
    val queryMap = mapOf(
        "keyword_scope" to "name,content",
        "ps" to 20,
        "pi" to pi,
        "dc" to dc,
        "keywords" to keyword,
        "types" to "page"
    )
    search(queryMap)
}
