/*
 * Suspend wrapper that archives a space by id through archiveSpace.
 */
package com.evrovik.wiki.model

suspend fun WikiServices.archiveSpaceRequest(spaceId: String) = archiveSpace(spaceId)
