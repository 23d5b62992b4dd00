/*
 * Loads one page of a topic's posts with the DiscussServices request helper, passing the
 * identifier, page, page size, query and target live data to TopicPostsRequest.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.request
import com.evrovik.discuss.model.data.PostWithProps

internal suspend fun loadTopicPosts(
    identifier: String,
    sourceLiveData: TransactionLiveData<List<PostWithProps>>,
    query: Map<String, Any>,
    pageSize: Int,
    page: Int
) = request(
    DiscussServices::class,
    func = { TopicPostsRequest(identifier, page, sourceLiveData, query, pageSize)(it) }
)
