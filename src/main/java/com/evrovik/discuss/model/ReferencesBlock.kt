/*
 * Applies ReferenceItemBlock to each entity of the references object, which fills the shared topic
 * map.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.elnonia.json.Parser

internal class ReferencesBlock(
    private val cacheTopics: List<Topic>,
    private val topicsMap: MutableMap<String, Topic>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser["entities", ReferenceItemBlock(cacheTopics, topicsMap)]
    }
}
