/*
 * Fetches a project's overview and appends one ProjectWidget for each JSON object the parser
 * reaches under "value" to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.toProjectWidget
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadProjectOverView(
    projectId: String,
    overViews: MutableList<ProjectWidget>
) {
    val json = getProjectOverView(projectId).data
    Parser(ParserData(JsonDsl(), json)).get("value") {
        // Items are only appended, so reusing a filled list without clearing it leaves duplicates.
        overViews.add(currentJson().toProjectWidget())
    }
}
