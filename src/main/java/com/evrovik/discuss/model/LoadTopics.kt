/*
 * Fetches topics and parses the referenced entities into a map keyed by id, then builds an ordered
 * list from the pilot favorites and items. That list is appended to the caller's list and saved to
 * the local database.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.database.getDiscussRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun DiscussServices.loadTopics(
    allTopics: MutableList<Topic>,
    cacheTopics: List<Topic>
) {
    val topics = mutableListOf<Topic>()
    val response = getTopics()

    val references = mutableMapOf<String, Topic>()
    val pilotTopicItems = mutableSetOf<String>()
    // ReferencesBlock fills the references map that PilotBlock reads, so it is registered first.
    Parser(ParserData(JsonDsl(), response.data)).apply {
        invoke("references", ReferencesBlock(cacheTopics, references))
        invoke("value", PilotBlock(pilotTopicItems, references, topics))
    }
    allTopics.addAll(topics)
    getDiscussRoom().await().topicDao().saveTopics(topics)
}
