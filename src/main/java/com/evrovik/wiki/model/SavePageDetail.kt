/*
 * Fetches one page's detail, parses its comments and stores them for that page in the shared Room
 * database.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.getSharedRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.page(pageId: String) {
    val response = getPageDetail(pageId)
    val root = Parser(ParserData(JsonDsl(), response.data))
    val users = linkedMapOf<String, User>()
    val comments = arrayListOf<FullComment>()
    // This must run before the value block, because CommentAction reads the users map that this
    // call fills.
    root("references", MembersHandler(users))
    root("value") {
        get("comments", CommentAction(comments, pageId, users))
    }
    val database = getSharedRoom().await()
    database.commentDao().saveFullComments(comments, pageId)
}
