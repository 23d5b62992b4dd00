/*
 * Loads one page of a project's versions, optionally filtered by stage ids, and stores the result
 * in the local database. Versions go to the version DAO and referenced stages to the stage DAO.
 * Referenced users are gathered during parsing and written afterwards to the user DAO of the
 * shared Room database. The network response itself is returned to the caller.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toStage
import com.evrovik.agile.model.data.toVersion
import com.evrovik.agile.model.database.StageDao
import com.evrovik.agile.model.database.VersionDao
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs loadVersionsByStages with an AgileServices receiver obtained through request.
 */
suspend fun requestVersionsByStages(
        projectId: String, projectTemplateType: String, pageIndex: Int, stages: Array<String>,
        versionDao: VersionDao, stageDao: StageDao
): Response = request(AgileServices::class) {
    loadVersionsByStages(projectId, projectTemplateType, pageIndex, stages, versionDao, stageDao)
}

suspend fun AgileServices.loadVersionsByStages(
        projectId: String, projectTemplateType: String, pageIndex: Int, stages: Array<String>,
        versionDao: VersionDao, stageDao: StageDao
): Response {

    // Pages hold 20 items, and pi is the page index, with page 0 being the one that replaces the
    // stored versions.
    val response = getVersionsByStages(projectId, projectTemplateType, mutableMapOf<String, Any>(
        "pi" to pageIndex,
        "ps" to 20
    ).apply {
        // An empty array leaves out stage_ids entirely; otherwise the ids are comma-joined, so
        // ["a", "b"] becomes "a,b".
        if (stages.isNotEmpty()) this["stage_ids"] = stages.joinToString(",")
    })

    /*
     response.data => {
        value: [
            {
                stageId: "",
                ...
            }, ...
        ],
        references: {
            stages: [ ... ],
            users: [ ... ]
        }
     }
     */

    val users = mutableListOf<User>()
    Parser(ParserData(JsonDsl(), response.data)).apply {
        val versions = mutableListOf<Version>()
        get("value") { versions += currentJson().toVersion() }
        // The first page replaces the stored versions of the project
        versionDao.insertVersionsByProject(versions, projectId, pageIndex == 0)
        this("references") {
            val versionStageList = mutableListOf<Stage>()
            get("stages") { versionStageList += currentJson().toStage() }
            stageDao.insertStages(versionStageList)

            get("users") { users += currentJson().toUser() }
        }
    }
    // Users are collected while parsing and inserted only after the parser has finished, on
    // Dispatchers.Default, once the shared database has been awaited.
    withContext(Dispatchers.Default) {
        getSharedRoom().await().userDao().insertTeamUser(users)
    }

    return response
}
