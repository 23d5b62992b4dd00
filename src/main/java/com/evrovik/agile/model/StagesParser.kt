/*
 * A parser callback that puts each entry under "stages" into the caller's map, keyed by stage id,
 * so a repeated id overwrites the earlier stage.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.toStage
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class StagesParser(private val stages: MutableMap<String, Stage>) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.apply {
            get("stages") {
                val stage = currentJson().toStage()
                stages[stage.id] = stage
            }
        }
    }
}
