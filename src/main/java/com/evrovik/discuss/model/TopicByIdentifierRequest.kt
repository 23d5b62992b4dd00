/*
 * Fetches a topic by identifier from the service, reads any cached copy from Room, then parses the
 * response's "value" field through TopicFromJson into the given Var, carrying over the cached sort
 * settings.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class TopicByIdentifierRequest(
    private val topicIdentifier: String,
    private val topic: Var<Topic>
) {

    suspend operator fun invoke(services: DiscussServices): Operation.ThenResult {

        val response = services.getTopicByIdentifier(topicIdentifier)

        DiscussRepository

        val db = discussRoom.await()

        // Null when nothing is cached, so TopicFromJson then gets null sort settings.
        val cacheTopic = db.topicDao().getTopicByIdentifier(topicIdentifier)

        return with(Parser(ParserData(JsonDsl(), response.data))) {
            "value"(TopicFromJson(topic, cacheTopic))
        }
    }
}
