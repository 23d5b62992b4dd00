/*
 * Turns the parser's current JSON node into a Condition and appends it to the caller's list, once
 * per node it is invoked on.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.toCondition
import com.elnonia.json.Parser

internal class ConditionsParser(
    private val conditions: MutableList<Condition>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val json = parser.currentJson()
        conditions.add(json.toCondition())
    }
}
