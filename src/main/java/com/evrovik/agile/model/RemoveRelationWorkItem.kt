/*
 * Removes a work item relation on the server and, only on code 200, sets isSuccess and deletes the
 * cached relation row.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.removeRelationWorkItem(
    workItemId: String,
    relationId: String,
    isSuccess: Var<Boolean>
) {
    // This two-argument call reaches the AgileServices member, not this three-argument extension.
    removeRelationWorkItem(workItemId, relationId).json
        .also {
            val parser = Parser(ParserData(JsonDsl(), it))
            val code = parser.operation
                .directReturn("code", Int::class) ?: -1

            if (code == 200) {
                isSuccess.value = true
                // The local row is deleted only after the server confirms success.
                agileRoom.await().workItemRelationDao().deleteWorkItemRelation(relationId)
            }
        }
}
