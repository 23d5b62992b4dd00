/*
 * Descends from the response's references object into its view object and hands the
 * saved-conditions callback to a ViewParser there.
 */
package com.evrovik.agile.model

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.json.Parser

class ReferencesParser(private val saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit) : Function1<Parser, Unit> {

    override fun invoke(jsonParser: Parser) {
        jsonParser.invoke("view", ViewParser(saveConditionsWithData))
    }
}
