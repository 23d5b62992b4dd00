/*
 * Converts the parser's current JSON into a Stage and appends it to the shared list. Unlike the
 * map-based stage parser, it keeps duplicate ids.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.toStage
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class VersionsByStagesStageParser(private val referencesStages: MutableList<Stage>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val stage = currentJson(parser).toStage()
        referencesStages.add(stage)
    }
}
