/*
 * Loads one post from the network and hands the post and its properties to the given live data at
 * once. It then saves the full post, its attachments and its links locally. Attachment details are
 * read from "references" into a cache keyed by id. The attachment ids under "value" then pick from
 * that cache, so the two sections must be parsed in this order.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.toFile
import com.evrovik.base.model.data.toLink
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.parser.responseDataToPost
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun loadPostWithProperties(postId: String, location: String, liveData: TransactionLiveData<PostWithProps>) {
    request(DiscussServices::class) {
        val res = getPost(postId)
        val post = res.data.responseDataToPost(location)
        // The value is posted before any database write, so observers get the network result
        // without waiting for the saves.
        liveData.postValue(PostWithProps(post.post, post.properties))
        val postDao = discussRoom.await().postDao

        postDao.saveFullPost(post)
        val attachmentCache = hashMapOf<String, File>()
        val attachments = arrayListOf<File>()
        val links = arrayListOf<Link>()
        val parser = Parser(ParserData(JsonDsl(), res.data))
        // Attachment details are delivered in "references"; "value" only refers to them by id
        parser.invoke("references") {
            get("attachment_infos") {
                val file = currentJson().toFile()
                file.foreignKey = post.post.id
                attachmentCache[file.id] = file
            }
        }
        parser.invoke("value") {
            get("attachments") {
                val fileId = operation.directReturn("attachment_id", String::class)
                // An attachment is skipped when its id is null or not in the cache. For example,
                // an id with no matching entry in attachment_infos adds nothing.
                val file = attachmentCache[fileId ?: ""]
                if (file != null) {
                    attachments.add(file)
                }
            }
            get("links") {
                links.add(currentJson().toLink(post.post.id))
            }
        }
        // Both lists are saved under the post id only after "value" has been fully parsed.
        sharedRoom.await().fileDao().saveFiles(attachments, post.post.id)
        sharedRoom.await().linkDao().saveLinks(links, post.post.id)
    }

}
