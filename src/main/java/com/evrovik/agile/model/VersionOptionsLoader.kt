/*
 * Loads a project's version options and adds each version, paired with its stage, to the
 * caller-owned list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class VersionOptionsLoader(
    private val projectId: String,
    private val versionWithStageList: MutableList<Pair<Version, Stage>>
) : suspend (AgileServices) -> Unit {
    override suspend fun invoke(services: AgileServices) {
        val response = services.getVersionOptions(projectId)
        // Local map from stage id to Stage, shared by both parsers below and dropped after the
        // call.
        val stages = mutableMapOf<String, Stage>()
        Parser(ParserData(JsonDsl(), response.data)).apply {
            // References are parsed first to fill the stage map by id, because the version parser
            // looks up each version's stage in that map.
            invoke("references", VersionOptionsStagesParser(stages))
            get("value", VersionOptionsVersionParser(stages, versionWithStageList))
        }
    }
}
