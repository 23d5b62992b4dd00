/*
 * Suspend wrapper that deletes a space by id through deleteSpace.
 */
package com.evrovik.wiki.model

suspend fun WikiServices.deleteSpaceRequest(spaceId: String) = deleteSpace(spaceId)
