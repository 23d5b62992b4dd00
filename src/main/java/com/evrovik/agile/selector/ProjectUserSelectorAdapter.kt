/*
 * Lists the members of one project for the user selector and labels users who are the current user
 * or outside the project. onFetchMembersLiveData loads the project's member ids and stores them in
 * projectMemberIds under mutex. It then emits live member data filtered and ordered by those ids.
 * onGetMemberLabel reads the same list under the same lock, and until that load finishes the list
 * is empty, so every user other than the current one is labelled as a non-project member.
 */
package com.evrovik.agile.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class ProjectUserSelectorAdapter(
    private val projectId: String?,
    private val authScope: AuthScope = globalAuthScope
) : UserSelectorAdapter() {

    private val mutex = Mutex()
    private val projectMemberIds = mutableListOf<String>()

    override var application: Int = Application.AGILE.key

    /**
     * Throws when the adapter was built with a null projectId; being open, a subclass can supply
     * the id another way.
     */
    open suspend fun getProjectId(): String {
        projectId ?: throw Exception("need a projectId")
        return projectId
    }

    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> {
        return liveData(context = authScope.coroutineContext) {
            val projectMemberIds = AgileRepository.getProjectMemberIds(getProjectId())
            // The shared list is cleared and refilled under the lock so onGetMemberLabel never
            // reads it half replaced.
            mutex.withLock {
                this@ProjectUserSelectorAdapter.projectMemberIds.clear()
                this@ProjectUserSelectorAdapter.projectMemberIds.addAll(projectMemberIds)
            }
            val uidSet = projectMemberIds.toSet()
            // Each emission keeps only members whose uid is in the id list, then reorders them by
            // that list and drops ids with no loaded member: ids [b, a] with members [a, b, c]
            // give [b, a].
            emitSource(
                source = AgileRepository.fetchLiveProjectMembers(getProjectId()).map { members ->
                    val projectMembers = members.map { it.toMiniUser() }
                        .filter { uidSet.contains(it.uid) }
                    // keep the order of the project member ids
                    projectMemberIds.mapNotNull { uid -> projectMembers.firstOrNull { it.uid == uid } }
                }
            )
        }
    }

    override suspend fun onGetAndSaveMembers() {
        AgileRepository.getProjectMembers(getProjectId())
    }

    override fun onGetMemberLabel(miniUser: MiniUser): String? {
        val meUid = getCurrentAuthRecordOnMain().userId
        // runBlocking blocks the calling thread until the lock is free, so it may wait while
        // onFetchMembersLiveData copies the ids.
        return runBlocking {
            mutex.withLock {
                when {
                    // This branch is checked first, so the current user gets the myself label even
                    // when not a project member.
                    meUid == miniUser.uid -> {
                        R.string.user_selector_label_myself.stringRes()
                    }
                    !projectMemberIds.contains(miniUser.uid) -> {
                        R.string.project_user_selector_non_project_member.stringRes()
                    }
                    else -> {
                        null
                    }
                }
            }
        }
    }

}
