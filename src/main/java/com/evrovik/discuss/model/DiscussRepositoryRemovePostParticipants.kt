package com.evrovik.discuss.model

import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.model.data.toJson
import com.evrovik.base.tools.toMap
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.database.discussRoom
import org.json.JSONArray

suspend fun DiscussServices.removePostParticipants(
    postId: String,
    users: List<UserRawValue>,
    selected: List<UserRawValue>
) {
    // Network or database failures are printed and rethrown, so the caller can tell whether the
    // removal happened.
    try {
        removePostParticipant(
            postId,
            mapOf("participants" to users.map { it.toJson().toMap() })
        )

        // Overwrites the post's cached participant list. With selected A, B, C and users B, it
        // stores A and C.
        PostProperty(PostKey.Participants.value, postId).run {
            // Keep only the selected users that were not removed
            val userIds = users.map { it.id }
            val waitRemoveUsers = JSONArray()
            selected.forEach {
                // Users are matched by id, not by object equality.
                if (!userIds.contains(it.id)) {
                    waitRemoveUsers.put(it.toJson())
                }
            }
            rawValue = waitRemoveUsers
            discussRoom.await().postDao.insertProperty(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}
