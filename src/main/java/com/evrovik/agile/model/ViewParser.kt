/*
 * Reads a view's condition logic and its condition list, then passes both to the callback in a
 * single call.
 */
package com.evrovik.agile.model

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.json.Parser

class ViewParser(private val saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit) : Function1<Parser, Unit> {

    override fun invoke(jsonParser: Parser) {
        // A missing key falls back to 1, and a key with no match falls back to AND.
        val conditionLogic =
            ConditionLogic.findByKey(
                jsonParser.operation.directReturn("condition_logic", Int::class) ?: 1
            ) ?: ConditionLogic.AND
        val conditions: MutableList<Condition> = mutableListOf()
        jsonParser.get("conditions", ConditionItemParser(conditions))
        saveConditionsWithData(conditions, conditionLogic)
    }

}
