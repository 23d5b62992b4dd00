/*
 * Turns the parser's current JSON into a Stage and stores it in the shared map under its id, so a
 * repeated id replaces the earlier stage.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.toStage
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class VersionOptionsStageItemParser(private val stages: MutableMap<String, Stage>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val stage = currentJson(parser).toStage()
        stages[stage.id] = stage
    }
}
