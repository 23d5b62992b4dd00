/*
 * Calls putReaction when isPut is true and deleteReaction otherwise, passing the titles of the
 * comment application and element rather than the objects.
 */
package com.evrovik.base.model

import com.evrovik.base.network.Response

suspend fun BaseServices.reactionRequest(
    isPut: Boolean,
    application: CommentApplication,
    element: CommentElement,
    foreignId: String,
    commentId: String,
    type: Int
): Response {
    return if (isPut) putReaction(application.title, element.title, foreignId, commentId, type) else deleteReaction(application.title, element.title, foreignId, commentId, type)
}
