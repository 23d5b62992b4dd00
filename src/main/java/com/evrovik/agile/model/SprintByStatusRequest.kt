/*
 * Requests one page of a project's sprints, optionally filtered by status, parses the "value"
 * array into Sprint objects and hands them to the sprint DAO along with a first-page flag. The
 * same parser then reads members from "references", and those users are saved through the shared
 * database's user DAO. The caller gets the network response back unchanged.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.toSprint
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.evrovik.agile.model.database.SprintDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.User
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads one page of sprints, stores them and the referenced users
@Suppress("FoldInitializerAndIfToElvis")
internal class SprintByStatusRequest(
    private val projectId: String,
    private val pageSize: Int,
    private val status: Int?,
    private val sourceLiveData: androidx.lifecycle.MutableLiveData<List<Sprint>>,
    private val sprintDao: SprintDao
) {

    suspend fun load(pageIndex: Int): Response {
        return request(AgileServices::class) { services ->
            val response = services.getSprintsByStatus(projectId, LinkedHashMap<String, Any>().also {
                // The page index and size go under "pi" and "ps"; "status" is added only when set,
                // so a null status sends no status key at all.
                it["pi"] = pageIndex
                it["ps"] = pageSize
                if (status != null) {
                    it["status"] = status
                }
            })
            val parser = Parser(ParserData(JsonDsl(), response.data))
            val sprints = mutableListOf<Sprint>()
            parser.get("value", addSprintsTo(sprints))

            // An empty first page posts an empty list straight to the live data, so observers see
            // no sprints; the DAO call below still runs.
            if (pageIndex == 0 && sprints.isEmpty()) {
                sourceLiveData.postValue(emptyList())
            }

            // The last argument is true only for page 0: load(0) passes true and load(2) passes
            // false.
            sprintDao.insertSprintsByProject(sprints, projectId, pageIndex == 0)

            val sharedUsers = mutableListOf<User>()
            parser("references", addReferencedUsersTo(sharedUsers))
            // Users are saved on Dispatchers.Default after the shared database is awaited, and
            // only after the sprints are stored.
            withContext(Dispatchers.Default) {
                getSharedRoom().await().userDao().saveTeamUsers(sharedUsers)
            }

            return@request response
        }
    }

}

/**
 * Appends each element as a Sprint, in response order.
 */
private fun addSprintsTo(sprints: MutableList<Sprint>): (Parser) -> Unit = { parser ->
    sprints.add(parser.currentJson().toSprint())
}

/**
 * Appends each referenced member as a User.
 */
private fun addReferencedUsersTo(users: MutableList<User>): (Parser) -> Unit = { parser ->
    parser.get("members") { users.add(currentJson().toUser()) }
}
