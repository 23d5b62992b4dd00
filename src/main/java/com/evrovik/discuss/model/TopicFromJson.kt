/*
 * Parser callback that turns the current JSON node into a Topic and stores it in the shared Var.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.toTopic
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class TopicFromJson(
    private val topic: Var<Topic>, private val cacheTopic: Topic?
) : (Parser) -> Unit {

    override operator fun invoke(parser: Parser) {

        val json = parser.currentJson()

        // Sort fields come from the cached topic and are null if there is none.
        topic.value = json.toTopic(cacheTopic?.sortBy, cacheTopic?.sortDirection)
    }
}
