/*
 * Sends one basic-info field change for a project to the server and, only when the response's code
 * field is 200, copies the new value into the local project widget row. The tag picks both the
 * request body shape and the DAO update, and an unrecognised tag does nothing.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.updateProjectBasicInfo(
    tag: String,
    newValue: Any?,
    projectId: String,
) {
    // Each branch posts first and writes locally second, so a rejected request leaves the cached
    // widget unchanged.
    when (tag) {
        "assignee" -> {
            val response =
                setProjectBasicInfo(projectId, "", mapOf("assignee" to newValue))
            // A null code becomes -1, which fails the 200 check, so the method returns before
            // touching the database.
            if ((Parser(ParserData(JsonDsl(), response.json)).operation.directReturn("code", Int::class) ?: -1) != 200) return
            val dao = agileRoom.await().projectWidgetDao()
            dao.updateBasicWidgetWithAssignee(projectId, newValue?.toString() ?: "")
        }

        "due" -> {
            // Dates are sent with with_time 0, and newValue must be a Long or null for the cast
            // below, with null stored locally as 0L.
            val response =
                setProjectBasicInfo(projectId, "", mapOf("due" to mapOf("date" to newValue, "with_time" to 0)))
            if ((Parser(ParserData(JsonDsl(), response.json)).operation.directReturn("code", Int::class) ?: -1) != 200) return
            agileRoom.await().projectWidgetDao()
                .updateBasicWidgetWithDue(projectId, (newValue ?: 0L) as Long)
        }

        "start" -> {
            val response =
                setProjectBasicInfo(projectId, "", mapOf("start" to mapOf("date" to newValue, "with_time" to 0)))
            if ((Parser(ParserData(JsonDsl(), response.json)).operation.directReturn("code", Int::class) ?: -1) != 200) return
            agileRoom.await().projectWidgetDao()
                .updateBasicWidgetWithStart(projectId, (newValue ?: 0L) as Long)
        }

        "state" -> {
            // newValue must be an Option here: the server gets only its id, while the local row
            // stores the whole option as JSON text.
            val option = newValue as Option
            val response =
                setProjectBasicInfo(projectId, "state", mapOf("state_id" to option.id))
            if ((Parser(ParserData(JsonDsl(), response.json)).operation.directReturn("code", Int::class) ?: -1) != 200) return
            agileRoom.await().projectWidgetDao()
                .updateBasicWidgetWithStateJSON(projectId, option.toJson().toString())
        }
    }
}
