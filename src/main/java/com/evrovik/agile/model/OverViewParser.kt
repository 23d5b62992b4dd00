/*
 * Converts the JSON object the parser is currently on into a ProjectWidget and appends it to the
 * shared list, one widget per call.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.toProjectWidget
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class OverViewParser(private val overViews: MutableList<ProjectWidget>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        overViews.add(currentJson(parser).toProjectWidget())
    }
}
