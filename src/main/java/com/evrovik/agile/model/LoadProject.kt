/*
 * Fetches a project by id and parses its value with ProjectParser, which saves it through
 * projectDao, then returns the parser's result.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.ProjectDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadProject(id: String, projectDao: ProjectDao): Operation.ThenResult {
    return Parser(ParserData(JsonDsl(), getProject(id).data)).invoke("value", ProjectParser(projectDao, id))
}
