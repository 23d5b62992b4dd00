/*
 * Removes a single member by putting its uid in a one-element list under "uids" and sending that
 * body with the application and model values.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.Response

suspend  fun BaseServices.removeMemberRequest(application: Application, model: Model, modelId: String, uid: String): Response {
    return removeMember(
        application.value,
        model.value,
        modelId,
        mutableMapOf<String, Any>().apply {
            put("uids", listOf(uid))
        }
    )
}
