/*
 * Registers users as participants of a page on the server, then mirrors them into the shared local
 * user table.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.sharedRoom

suspend fun WikiServices.addPageParticipants(pageId: String, userIds: List<String>) {
    addParticipants(pageId, mapOf("participants" to userIds))
    sharedRoom.await().userDao().apply {
        // Each user is saved with the location "<pageId>_participants", so page p1 gives
        // p1_participants.
        insertUserWithLocationList(
            userIds.map { UserWithLocation(it, "${pageId}_participants") }
        )
    }
}
