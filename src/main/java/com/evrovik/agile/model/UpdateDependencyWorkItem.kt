/*
 * Sends a new dependency type for a relation to the service and, once the service accepts it,
 * applies the same type to the local dependency record.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.saveDependencyWorkItem(originOrTargetId: String, relationId: String, dependencyType: Int, id: String, workItemId: String) {
    val json = this.updateDependencyWorkItem(originOrTargetId, relationId, mapOf("dependency_type" to dependencyType)).json
    // A missing code becomes -1, which fails the 200 check and leaves the local record unchanged.
    Parser(ParserData(JsonDsl(), json)).let { parser ->
        // Only update the local copy when the server reports success
        if ((parser.operation.directReturn("code", Int::class) ?: -1) == 200) {
            agileRoom.await().dependencyDao().updatePhaseItemDependency(dependencyType, id, workItemId)
        }
    }
}
