/*
 * Fetches the project's phase options with the "phase-parent" argument. Each time the "value"
 * block runs, one PhaseTreeNode is appended to the caller's list, and entries already in it are
 * kept.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.agile.model.data.toPhaseTreeNodeData
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.phaseOptionsBlock(projectId: String, phaseOptions: MutableList<PhaseTreeNode>) {
    Parser(ParserData(JsonDsl(), getPhaseOptions(projectId, "phase-parent").data)).get("value") {
        phaseOptions.add(currentJson().toPhaseTreeNodeData())
    }
}
