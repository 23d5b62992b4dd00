/*
 * Asks the server to detach a dependency relation and, only when the reply code is 200, deletes
 * the matching local dependency row and sets the success flag.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.detachDependencyWorkItemAndDelete(
    originOrTargetId: String,
    relationId: String,
    dependencyId: String,
    isDetachSuccess: Var<Boolean>
) {
    val json = detachDependencyWorkItem(originOrTargetId, relationId).json
    val parser = Parser(ParserData(JsonDsl(), json))
    // A missing code becomes -1, so the row is kept and the flag left untouched; it is never set
    // to false here.
    val code = parser.operation.directReturn("code", Int::class) ?: -1
    if (code == 200){
        agileRoom.await().dependencyDao().deletePhaseItemDependencyById(dependencyId)
        isDetachSuccess.value = true
    }
}
