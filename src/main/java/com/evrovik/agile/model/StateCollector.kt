/*
 * Each call converts the parser's current JSON element into a State and appends it to the caller's
 * list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.toState
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class StateCollector(private val states: MutableList<State>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    states.add(parser.currentJson().toState())
  }
}
