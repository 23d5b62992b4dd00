/*
 * Deletes a project on the server, then from the local DAO, and returns the server's value flag.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.ProjectDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * The local row is removed whatever the server says, and false is returned when value is missing.
 */
internal suspend fun AgileServices.deleteProjectRecord(projectId: String, projectDao: ProjectDao): Boolean =
    deleteProject(projectId)
        .data
        .let { Parser(ParserData(JsonDsl(), it)) }
        .let { it.operation.directReturn("value", Boolean::class) ?: false }
        .also { projectDao.deleteProject(projectId) }
