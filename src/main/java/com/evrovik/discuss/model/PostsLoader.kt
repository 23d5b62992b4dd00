/*
 * Binds a location, query, target list and page size once, then loads a page by building a
 * PostsRequest for that page index and running it through request with DiscussServices.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.evrovik.discuss.model.data.PostWithProps

internal class PostsLoader(
    private val location: String,
    private val sourceLiveData: TransactionLiveData<List<PostWithProps>>,
    private val query: Map<String, Any>,
    private val pageSize: Int
) {
    suspend operator fun invoke(pageIndex: Int): Response {
        return request(DiscussServices::class) {
            // A new PostsRequest is made per call, so only pageIndex differs between pages.
            PostsRequest(
                location,
                pageIndex,
                sourceLiveData,
                query,
                pageSize
            )(this)
        }
    }
}
