/*
 * Posts reply content to the server, parses the returned data into a reply placed at the parent
 * post's reply location, and saves that full reply in the local post database.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.parser.responseDataToPost
import com.evrovik.discuss.model.data.replyLocation
import com.evrovik.discuss.model.database.discussRoom
import org.json.JSONArray

suspend fun DiscussServices.replyPost(
        post: Post,
        content: JSONArray
) {
    val data = replyPost(
            post.id,
            mapOf("content" to DiscussRepository.contentToJsonValue(content))
    ).data

    val reply = responseDataToPost(data, post.replyLocation())
    discussRoom.await().postDao.saveFullPost(reply)
}
