/*
 * Passes the pilot object inside a value to PilotFieldsBlock, sharing the same favorites set,
 * topic map and result list.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.elnonia.json.Parser

internal class PilotBlock(
    private val favorites: MutableSet<String>,
    private val topicsMap: MutableMap<String, Topic>,
    private val topics: MutableList<Topic>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.invoke("pilot", PilotFieldsBlock(favorites, topicsMap, topics))
    }
}
