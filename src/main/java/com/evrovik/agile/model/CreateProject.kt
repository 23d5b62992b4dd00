/*
 * Creates a project through the service, parses the response's "value" into a Project, inserts it
 * through the given DAO, and returns the parser's result.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.toProject
import com.evrovik.agile.model.database.ProjectDao
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.createProject(
    requestBody: Map<String, Any?>,
    projectDao: ProjectDao
): Operation.ThenResult = createProject(requestBody)
    .data
    .let { Parser(ParserData(JsonDsl(), it)) }
    .run {
            "value" {
                // The insert happens inside the "value" block, so a project is stored only when
                // that block runs.
                currentJson().toProject().also { project ->
                    projectDao.insertProject(project)
                }
        }
    }
