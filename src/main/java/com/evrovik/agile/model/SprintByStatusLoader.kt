/*
 * Loads one page of a project's sprints, optionally filtered by status, through the request
 * wrapper. Each sprint in "value" is saved through SprintDao, and each member under "references"
 * is saved as a team user in the shared Room database. The raw response is returned afterwards.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.toSprint
import com.evrovik.agile.model.database.SprintDao
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SprintByStatusLoader(
    private val projectId: String,
    private val projectTemplateType: String,
    private val status: Int?,
    private val sprintDao: SprintDao
) {
    suspend operator fun invoke(
        pageIndex: Int
    ) = request(AgileServices::class) {
        val response = getSprintsByStatus(
            projectId,
            projectTemplateType,
            mutableMapOf<String, Any>().also { args ->
                args["pi"] = pageIndex
                // Every page is requested with a fixed size of 20.
                args["ps"] = 20
                // A null status leaves the "status" key out of the query map entirely.
                if (status != null) {
                    args["status"] = status
                }
            }
        )
        Parser(ParserData(JsonDsl(), response.data)).apply {
            val sprints = mutableListOf<Sprint>()
            get("value") {
                sprints.add(currentJson().toSprint())
            }
            // The first page replaces the project's stored sprints
            sprintDao.insertSprintsByProject(sprints, projectId, pageIndex == 0)
            val users = mutableListOf<User>()
            // Members are read from the response's "references" object, separately from the sprint
            // list above.
            invoke("references") {
                get("members") {
                    users.add(currentJson().toUser())
                }
            }
            // The shared database is awaited and the users are inserted on Dispatchers.Default.
            withContext(Dispatchers.Default) {
                sharedRoom.await().userDao().insertTeamUser(users)
            }
        }
        // Returned after both stores finish, so callers see the response only once local data is
        // written.
        response
    }
}
