/*
 * Asks the server to restore a model by foreign id and reports the outcome through the caller's
 * Var flag.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.Model
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.restoreAndReport(
    model: Model,
    foreignId: String,
    restoreSuccess: Var<Boolean>
) {
    val response = restore(model.value, foreignId)
    val parser = Parser(ParserData(JsonDsl(), response.json))
    // A missing or null code becomes -1, so only an explicit 200 sets the flag to true.
    val code = parser.operation
        .directReturn("code", Int::class) ?: -1
    restoreSuccess.value = code == 200
}
