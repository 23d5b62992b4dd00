package com.evrovik.discuss.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.parser.responseDataToPosts
import com.evrovik.discuss.model.database.discussRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PostsRequest(
    private val location: String,
    private val pageIndex: Int,
    private val sourceLiveData: TransactionLiveData<List<PostWithProps>>,
    private val query: Map<String, Any>,
    private val pageSize: Int
) {
    suspend operator fun invoke(services: DiscussServices): Response {
        val map = mutableMapOf<String, Any>()
        // Query keys are copied first, so "ps" and "pi" below overwrite any same-named keys the
        // caller passed.
        map.putAll(query)
        // page size and page index
        map["ps"] = pageSize
        map["pi"] = pageIndex

        val response = services.getPosts(map)

        val posts = responseDataToPosts(response.data, location)
        // Only an empty first page clears the list here; an empty later page posts nothing. It is
        // set on the main thread: posted, it could merge with the list's first read from Room still
        // queued, and PagingLiveData skips that one value as the read before the first answer.
        if (pageIndex == 0 && posts.isEmpty()) {
            withContext(Dispatchers.Main) { sourceLiveData.value = emptyList() }
        }

        val db = discussRoom.await()
        // The last argument is true only for the first page.
        db.postDao.saveFullPosts(posts, location, pageIndex == 0)

        return response
    }
}
