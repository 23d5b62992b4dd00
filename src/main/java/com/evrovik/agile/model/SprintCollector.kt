/*
 * Each call converts the parser's current JSON element into a Sprint and appends it to the
 * caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.toSprint
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class SprintCollector(private val sprints: MutableList<Sprint>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    sprints.add(parser.currentJson().toSprint())
  }
}
