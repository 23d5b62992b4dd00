/*
 * Each call converts the parser's current JSON element into a Project and appends it to the
 * caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.toProject
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class ProjectCollector(private val projects: MutableList<Project>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    projects.add(parser.currentJson().toProject())
  }
}
