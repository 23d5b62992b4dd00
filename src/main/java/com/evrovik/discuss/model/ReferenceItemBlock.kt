/*
 * Builds a Topic from each referenced entity and stores it in the shared map by topic id, so
 * favorites and items can look it up later.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.toTopic
import com.elnonia.json.Parser

internal class ReferenceItemBlock(
    private val cacheTopics: List<Topic>,
    private val topicsMap: MutableMap<String, Topic>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val identifier = parser.operation.directReturn("identifier", String::class) ?: ""

        // Keep the sort settings of the cached topic with the same identifier
        val cache = cacheTopics.firstOrNull { it.identifier == identifier }
        val topic = parser.currentJson().toTopic(cache?.sortBy, cache?.sortDirection)
        // A later entity with the same id replaces the earlier one.
        topicsMap[topic.id] = topic
    }
}
