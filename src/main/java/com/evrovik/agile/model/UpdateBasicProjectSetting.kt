/*
 * Sends new basic settings for a project to the server. Only after the server confirms does it
 * rewrite the locally stored project, using the sent body for the editable fields.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.database.ProjectDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.updateBasicProjectSetting(
    id: String,
    body: Map<String, Any?>,
    projectDao: ProjectDao
) {
    basicProjectSetting(id, body).data.run {
        // Only mirror the new settings locally when the server confirms the change
        if (Parser(ParserData(JsonDsl(), this)).operation.directReturn("value", Boolean::class) ?: false) {
            // A project missing from the local store is skipped, and no row is created for it.
            projectDao.getProjectById(id)?.let {
                // Name, color, identifier and description come only from body, so a missing or
                // non-string entry becomes an empty string instead of keeping the old value. The
                // other fields are copied from the stored row, and localPosition is set after
                // construction so the project keeps its local ordering.
                projectDao.updateProject(
                    Project(
                        id = it.id,
                        name = body["name"] as? String ?: "",
                        namePinYin = it.namePinYin,
                        createdAt = it.createdAt,
                        updatedAt = it.updatedAt,
                        isFavorite = it.isFavorite,
                        templateType = it.templateType,
                        color = body["color"] as? String ?: "",
                        identifier = body["identifier"] as? String ?: "",
                        description = body["description"] as? String ?: "",
                        permissions = it.permissions
                    ).also { newValue ->
                        newValue.localPosition = it.localPosition
                    }
                )
            }
        }
    }
}
