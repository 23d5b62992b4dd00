/*
 * Deletes a project remotely and returns the parsed value flag, or false when it is absent.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.ProjectDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.deleteProjectAndDao(projectId: String, projectDao: ProjectDao) =
    Parser(ParserData(JsonDsl(), deleteProject(projectId).data)).operation.directReturn("value", Boolean::class)
        .also {
            // Runs even when the flag is false or null.
            projectDao.deleteProject(projectId)
        } ?: false
