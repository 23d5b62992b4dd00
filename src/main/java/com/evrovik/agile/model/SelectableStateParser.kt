/*
 * Converts the current JSON element of each data entry into a State and appends it to the shared
 * list in arrival order.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.data.toState
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class SelectableStateParser(
    private val states: MutableList<State>,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        states.add(currentJson(parser).toState())
    }
}
