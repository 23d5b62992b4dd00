/*
 * Turns the parser's current JSON into a Version and pairs it with its stage from the map. A
 * version whose stage id is not in the map is skipped rather than added.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toVersion
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class VersionOptionsVersionParser(
    private val stages: Map<String, Stage>,
    private val versionWithStageList: MutableList<Pair<Version, Stage>>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val version = currentJson(parser).toVersion()

        stages[version.stageId]?.let {
            versionWithStageList.add(Pair(version, it))
        }
    }
}
