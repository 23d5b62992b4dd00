/*
 * Deletes a link on the server and, if the reply's top-level code is 200, removes that link for
 * the record from the shared Room database; the caller gets nothing back.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun BaseServices.deleteLinkRequest(
    application: Application,
    model: Model,
    modelId: String,
    linkId: String
) {
    val response = deleteLink(
        application.value,
        model.value,
        modelId,
        linkId
    )
    val parser = Parser(ParserData(JsonDsl(), response.json))
    // A missing code becomes -1, so no local delete happens.
    if (((parser.operation.directReturn("code", Int::class) ?: -1) as Number).toInt() == 200) {
        sharedRoom.await().linkDao().deleteLink(linkId, modelId)
    }
}
