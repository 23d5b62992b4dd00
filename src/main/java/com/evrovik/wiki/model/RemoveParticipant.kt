package com.evrovik.wiki.model

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.UserWithLocation

suspend fun WikiServices.removeParticipant(pageId: String, userId: String) {
    // The server call runs first, so the local row is only deleted if it does not throw.
    removeParticipant(pageId, userId)
    // Participants are stored locally under the page id with a "_participants" suffix
    sharedRoom.await().userDao().deleteUserWithLocation(UserWithLocation(userId, pageId + "_participants"))
}
