/*
 * Connects "references" to project building by handing "entities" to EntityHandler with the same
 * position map and result list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.Parser

class ReferencesHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val result: ArrayList<Project>
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        parser.get("entities", EntityHandler(projectPositionMap, result))
    }
}
