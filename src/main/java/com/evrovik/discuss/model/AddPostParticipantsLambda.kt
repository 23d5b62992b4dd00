package com.evrovik.discuss.model

import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.model.data.toJson
import com.evrovik.base.tools.toMap

internal class AddPostParticipantsLambda(
    private val postId: String,
    private val newUsers: List<UserRawValue>,
    private val selected: List<UserRawValue>
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        try {
            val participants = newUsers.map { it.toJson().toMap() }
            val requestBody: Map<String, Any> = mapOf(
                "participants" to participants
            )
            services.addPostParticipants(postId, requestBody)
        } catch (e: Exception) {
            // A failed server call is rethrown here, so the local participant list is never changed
            // when the server rejects it.
            throw e
        }
        try {
            // Local write failures are ignored because the server change has already succeeded.
            DiscussRepository.insertPostParticipantsProperty(postId, selected, newUsers)
        } catch (_: Exception) { /*ignore*/ }
    }
}
