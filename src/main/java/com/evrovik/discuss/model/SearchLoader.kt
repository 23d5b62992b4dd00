/*
 * Searches posts for one keyword a page at a time, building the query map and running a
 * SearchRequest through request with DiscussServices.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal class SearchLoader(private val keyword: String) {

    suspend operator fun invoke(pageIndex: Int, dc: Int): Response {

        // Page size is fixed at 20 here, while pageIndex and dc pass through unchanged.
        val queryMap = mapOf(
            "keyword_scope" to "name,content,reply",
            "ps" to 20,
            "pi" to pageIndex,
            "dc" to dc,
            "keywords" to keyword,
            "types" to "post"
        )

        return request(DiscussServices::class) {
            SearchRequest(
                queryMap
            )(this)
        }
    }
}
