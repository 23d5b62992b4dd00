/*
 * Fetches the version options of a project and appends each version, paired with its stage, to the
 * caller's list. The stages under references are first indexed by id, and then each entry of value
 * is looked up by its stageId.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toStage
import com.evrovik.agile.model.data.toVersion
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * The list is only appended to and never cleared, so anything already in it stays.
 */
suspend fun AgileServices.loadVersionOptions(
    projectId: String, projectTemplateType: String,
    versionWithStageList: MutableList<Pair<Version, Stage>>
) {
    val response = getVersionOptions(projectId, projectTemplateType)

    /*
     response.data => {
        value: [
            {
                stageId: "",
                ...
            }, ...
        ],
        references: {
            stages: [ ... ]
        }
     }
     */

    val stageMap = mutableMapOf<String, Stage>()
    Parser(ParserData(JsonDsl(), response.data)).apply {
        this("references") {
            get("stages") {
                val stage = currentJson().toStage()
                // If a stage id repeats, the stage read last wins.
                stageMap[stage.id] = stage
            }
        }
        // Only versions whose stage is among the referenced stages are kept
        get("value") {
            val version = currentJson().toVersion()
            stageMap[version.stageId]?.let {
                versionWithStageList += version to it
            }
        }
    }
}
