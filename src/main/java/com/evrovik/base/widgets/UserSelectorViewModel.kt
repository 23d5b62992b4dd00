/*
 * Loads all users from the shared Room database as candidates, and maps a chosen user to a Select
 * carrying its id, name and avatar.
 */
package com.evrovik.base.widgets

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.User

class UserSelectorViewModel(uuid: String) : SelectorViewModel<User, UserSelectorItemDefinition>(uuid) {

    override fun candidateToResult(candidate: User): Select {
        return Select(candidate.id, "", candidate.displayName, candidate.avatar)
    }

    override suspend fun getCandidates(): List<User> {
        return sharedRoom.await().userDao().getAllUsers()
    }
}
