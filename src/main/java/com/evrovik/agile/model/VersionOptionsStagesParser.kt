/*
 * Hands each entry under "stages" of the current object to VersionOptionsStageItemParser, which
 * fills the shared stage map.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.elnonia.json.Parser

internal class VersionOptionsStagesParser(private val stages: MutableMap<String, Stage>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("stages", VersionOptionsStageItemParser(stages))
    }
}
