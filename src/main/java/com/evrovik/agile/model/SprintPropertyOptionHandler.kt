/*
 * Used for sprint property options, this converts the parser's current JSON object into an Option
 * and appends it to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toOption
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class SprintPropertyOptionHandler(private val options: MutableList<Option>) :
    Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        options.add(parser.currentJson().toOption())
    }
}
