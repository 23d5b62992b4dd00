/*
 * Passes the application, model, model id and request map unchanged to moveProject and returns its
 * Response.
 */
package com.evrovik.base.model

import com.evrovik.base.network.Response

suspend fun BaseServices.moveProjectRequest(
    application: String,
    model: String,
    modelId: String,
    requestMap: Map<String, Any?>
): Response {

    return moveProject(application, model, modelId, requestMap)
}
