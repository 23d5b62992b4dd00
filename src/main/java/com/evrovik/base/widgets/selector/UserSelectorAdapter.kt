/*
 * Base class for the hooks a user selector calls to build its fragment, load and observe members,
 * label them and search them. Subclasses must supply the members stream and the fetch-and-save
 * step.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import com.evrovik.base.model.SharedRoom
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom

abstract class UserSelectorAdapter {

    /**
     * Null unless a subclass names the application whose departments the selector shows.
     */
    open val application: Int? = null

    open val incomingSelectedStrategy: IncomingSelectedStrategy = IncomingSelectedStrategy.NONE

    open fun onCreateUserSelectorFragment(): UserSelectorFragment {
        return UserSelectorFragment()
    }

    abstract fun onFetchMembersLiveData(): LiveData<List<MiniUser>>

    abstract suspend fun onGetAndSaveMembers()

    @Throws(InterruptedException::class)
    open fun onGetMemberLabel(miniUser: MiniUser): String? {
        return null
    }

    /**
     * 默认搜索逻辑是搜内部有的用户（displayName或name包含即算）。
     * 如果搜索逻辑不应该是这样就要重写。
     */
    open suspend fun onSearchMembers(keyword: String): List<MiniUser> {
        // Waits for the shared database, then filters every stored user in memory, matching
        // keyword case-insensitively. An empty keyword matches every user, and the keyword "dev"
        // matches a name of Dev or DEVOPS.
        val room: SharedRoom = sharedRoom.await()
        val allMembers: List<User> = room.userDao().getAllUsers()

        val filter = allMembers.filter {
            it.displayName.contains(keyword, ignoreCase = true) || it.name.contains(keyword, ignoreCase = true)
        }

        return filter.map {
            it.toMiniUser()
        }
    }
}
