/*
 * Parser callback that converts the current JSON into a Sprint and appends it to the shared list.
 */
package com.evrovik.model

import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.toSprint
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class SprintAppender(private val sprints: MutableList<Sprint>): (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        sprints += parser.currentJson().toSprint()
    }
}
