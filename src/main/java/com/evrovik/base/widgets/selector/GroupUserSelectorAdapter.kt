/*
 * Supplies the user selector for one group. The fetch stores the group's member ids under a mutex,
 * and labels read those ids under the same mutex.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.R
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.stringRes
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GroupUserSelectorAdapter(
    private val groupId: String,
    private val authScope: AuthScope): UserSelectorAdapter() {

    private val mutex = Mutex()
    private val projectMemberIds = mutableListOf<String>()

    /**
     * Does nothing; members are loaded only by onFetchMembersLiveData.
     */
    override suspend fun onGetAndSaveMembers() {
    }

    override fun onCreateUserSelectorFragment(): UserSelectorFragment {
        return GroupUserSelectorFragment()
    }

    override fun onGetMemberLabel(miniUser: MiniUser): String? {
        val currentAuthRecordOnMain = getCurrentAuthRecordOnMain()
        val viewerId = currentAuthRecordOnMain.userId
        // Blocks the calling thread until the mutex is free. Before any fetch the id list is
        // empty, so every user except the viewer gets the no-team-members label.
        return runBlocking {
            mutex.withLock {
                when {
                    viewerId == miniUser.uid -> R.string.user_selector_label_myself.stringRes()
                    !projectMemberIds.contains(miniUser.uid) -> R.string.no_team_members.stringRes()
                    else -> null
                }
            }
        }
    }

    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> {
        return liveData(authScope.coroutineContext) {
            val groups = BaseRepository.getUserGroups()
            // If no group matches groupId, the id list is empty and the emitted list stays empty.
            val ids = groups.firstOrNull {
                it.first.id == groupId
            }?.second?.map {
                it.id
            }.orEmpty()
            mutex.withLock {
                projectMemberIds.clear()
                projectMemberIds.addAll(ids)
            }
            val idSet = ids.toSet()
            // Each Room update is filtered to the group and ordered by ids. For example, ids [b,
            // a] with rows [a, b, c] give [b, a], and an id with no row is dropped.
            emitSource(sharedRoom.await().userDao().getLiveAllUsers().map {
                val miniUsers = it.map { user -> user.toMiniUser() }
                    .filter { miniUser -> miniUser.uid in idSet }
                // Keep the order of the group's member ids
                ids.mapNotNull { id ->
                    miniUsers.firstOrNull { user -> user.uid == id }
                }
            })
        }
    }
}
