/*
 * Converts the current JSON element into a Tag and appends it to the given list, one per call.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class SelectableTagParser(
    private val tags: MutableList<Tag>,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        tags.add(currentJson(parser).toTag())
    }
}
