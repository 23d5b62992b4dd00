/*
 * Supplies a user selector with the members of one space and labels users who are the current user
 * or not in that space. The members LiveData runs in the auth scope's coroutine context and
 * watches users stored under the location key "space_" plus the space id. It records their ids in
 * a mutex-guarded list before mapping them to MiniUser. Labels read that list, so a user counts as
 * a non-member until the members LiveData has emitted.
 */
package com.evrovik.wiki.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.auth.framework.getGlobalAuthScope
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.wiki.R
import com.evrovik.wiki.model.WikiRepository
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class SpaceUserSelectorAdapter(
    private val spaceId: String,
    val authScope: AuthScope = getGlobalAuthScope()
) :
    UserSelectorAdapter() {

    val mutex = Mutex()
    /**
     * Ids are appended on every emission, so one id can appear more than once; labels only test
     * whether it is present.
     */
    val spaceMemberIds: MutableList<String> = mutableListOf()
    override var application: Int? = Application.WIKI.key

    fun setApplication(application: Int) {
        this.application = application
    }

    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> = liveData(authScope.coroutineContext) {

        val dao = sharedRoom.await().userDao()
        val data = dao.getLiveUsersByLocation("space_$spaceId").switchMap { users ->
            liveData(authScope.coroutineContext) {
                // remember the space members so labels can mark non-members
                mutex.withLock {
                    // Held under the lock so onGetMemberLabel never reads the list while it is
                    // being appended.
                    users!!.forEach { spaceMemberIds.add(it.id) }
                }
                val list = users.map { user ->
                    user.toMiniUser()
                }
                emit(list)
            }
        }

        // Observers receive whatever the switchMapped source emits for each new user list from the
        // DAO.
        emitSource(data)

    }

    override suspend fun onGetAndSaveMembers() {
        WikiRepository.getSpace(spaceId)
    }

    override fun onGetMemberLabel(miniUser: MiniUser): String? {
        val currentUid = getCurrentAuthRecordOnMain().userId
        // Blocks the calling thread until the mutex is free, which includes waiting out an
        // in-progress append.
        return runBlocking {
            mutex.withLock {
                when {
                    // Checked first, so the current user gets the "myself" label even if their id
                    // is not among the space members.
                    currentUid == miniUser.uid -> stringRes(R.string.user_selector_label_myself)
                    !spaceMemberIds.contains(miniUser.uid) -> stringRes(R.string.space_user_selector_non_space_member)
                    else -> null
                }
            }
        }
    }

}
