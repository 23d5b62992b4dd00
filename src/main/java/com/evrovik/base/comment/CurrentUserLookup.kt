/*
 * Awaits the shared database, then returns the user its user DAO reports as current, possibly
 * null.
 */
package com.evrovik.base.comment

import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom

internal class CurrentUserLookup {

    suspend fun lookup(): User? {
        val room = sharedRoom.await()

        return room.userDao().getMe()
    }
}
