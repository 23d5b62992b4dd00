/*
 * Fetches one page of a project's versions, optionally filtered by stage ids, and stores the
 * results locally before returning the raw response. Versions from the "value" entry go to
 * versionDao, stages under "references" go to stageDao, and users under "references" are saved
 * through the shared Room database's user DAO on the Default dispatcher.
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
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionsByStages(
    private val projectId: String,
    private val stages: Array<String>,
    private val versionDao: VersionDao,
    private val stageDao: StageDao
) {

    /**
     * Pages hold 20 items each, and pageIndex 0 counts as the first page when storing.
     */
    suspend operator fun invoke(pageIndex: Int): Response = request(AgileServices::class) { services ->
        val options = mutableMapOf<String, Any>(
            "pi" to pageIndex,
            "ps" to 20
        ).apply {
            // With no stages, no stage_ids option is sent, so the request is unfiltered; stages
            // ["a", "b"] would be sent as "a,b".
            if (stages.isNotEmpty()) {
                put("stage_ids", stages.joinToString(separator = ","))
            }
        }
        val response = services.getVersionsByStages(projectId, options)
        val parser = Parser(ParserData(JsonDsl(), response.data))

        val versions = mutableListOf<Version>()
        val users = mutableListOf<User>()

        // Each entry under "value" becomes a Version, kept in response order.
        parser.get("value") {
            versions.add(currentJson(this).toVersion())
        }
        // The first page replaces the project's stored versions
        versionDao.insertVersionsByProject(versions, projectId, pageIndex == 0)

        // Stages are inserted inside this block, but users are only collected here and saved
        // afterwards.
        parser("references") {
            val versionStages = mutableListOf<Stage>()
            get("stages") {
                versionStages.add(currentJson(this).toStage())
            }
            stageDao.insertStages(versionStages)
            get("users") {
                users.add(currentJson(this).toUser())
            }
        }
        // If the response has no users, an empty list is still passed to saveTeamUsers.
        withContext(Dispatchers.Default) {
            sharedRoom.await().userDao().saveTeamUsers(users)
        }
        response
    }
}
