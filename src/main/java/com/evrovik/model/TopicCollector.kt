/*
 * Converts the parser's current object into a Topic and appends it to the shared list, for use as
 * a parser callback.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.toTopic
import com.elnonia.json.Parser

class TopicCollector(private val topics: MutableList<Topic>) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        topics.add(parser.currentJson().toTopic())
    }

}
