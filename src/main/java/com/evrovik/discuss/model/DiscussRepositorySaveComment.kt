package com.evrovik.discuss.model

import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import kotlinx.coroutines.runBlocking

/**
 * Returns a parser callback that blocks its thread while it turns the parser's current JSON into a
 * comment on postId and saves it.
 */
fun saveComment(postId: String): (Parser) -> Unit = {
    runBlocking {
        val authRecord = getCurrentAuthRecord()
        val userId = authRecord.userId

        val userDao = sharedRoom.await().userDao()
        val commentDao = sharedRoom.await().commentDao()

        val fullComment = it.currentJson().toFullComment(postId) {
            // Only the signed-in user's id gets their stored user record, and any other id yields
            // null.
            when (userId) {
                it -> userDao.getUser(userId)
                else -> null
            }
        }

        commentDao.saveFullComment(fullComment)
    }
}
