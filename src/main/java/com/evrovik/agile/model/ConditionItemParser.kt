/*
 * Turns each JSON item the parser visits into a Condition and appends it to a list the caller
 * owns.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.toCondition
import com.elnonia.json.Parser

class ConditionItemParser(private val conditions: MutableList<Condition>) : Function1<Parser, Unit> {

    override fun invoke(jsonParser: Parser) {
        conditions.add(jsonParser.currentJson().toCondition())
    }
}
