/*
 * Asks the server to add the given uids as members of one model record, and passes the raw
 * Response back unparsed.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.Response

internal suspend fun BaseServices.addMembersRequest(
    application: Application,
    model: Model,
    modelId: String,
    uids: List<String>
): Response {
    return addMembers(application.value, model.value, modelId, mapOf(
        "role_id" to "",
        "uids" to uids
    ))
}
