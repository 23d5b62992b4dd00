/*
 * Builds the live member list for a user selector from the user DAO's "team" and "guest" location
 * queries, which is recomputed whenever either query emits. Team users are added first, with bots
 * dropped unless includeBot is set, and every guest follows. The guest uids from the latest
 * emission are kept under a mutex so that onGetMemberLabel can tag those members as guests. The
 * current user is labelled as myself, and onGetAndSaveMembers does nothing.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.R
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.isBot
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.stringRes
import com.elnonia.common.arch.livedata.combineLiveData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AllUserSelectorAdapter @JvmOverloads constructor(
    private val authScope: AuthScope,
    application: Application? = null,
    override val incomingSelectedStrategy: IncomingSelectedStrategy = IncomingSelectedStrategy.NONE,
    private val includeBot: Boolean = false
) : UserSelectorAdapter() {

    /**
     * Only the application's key is kept, and it is null when no Application is passed.
     */
    override val application: Int? = application?.key

    // 保护 guestIds 的并发访问
    private val mutex = Mutex()
    /**
     * Holds the uids of the latest guest emission, replaced as a whole on each recompute.
     */
    private val guestIds = mutableListOf<String>()

    /**
     * The builder runs in authScope's coroutine context and waits for the shared database before
     * querying.
     */
    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> = liveData(authScope.coroutineContext) {
        val dao = sharedRoom.await().userDao()

        val team = dao.getLiveUsersByLocation("team")
        val guest = dao.getLiveUsersByLocation("guest")
        // A null side adds nothing. Example: team [A, botB] and guest [C] with includeBot false
        // give [A, C].
        val mediatorLiveData = combineLiveData<List<User>?, List<User>?, List<MiniUser>>(team, guest) { t, g ->
            val members = mutableListOf<MiniUser>()

            t?.forEach {
                if (includeBot) {
                    members += it.toMiniUser()
                } else {
                    if (it.isBot().not()) {
                        members += it.toMiniUser()
                    }
                }
            }

            g?.let {
                val guestMembers = it.map { it.toMiniUser() }
                // 这里简单的同步处理一下，只为了 guest tip
                runBlocking {
                    mutex.withLock {
                        guestIds.clear()
                        guestIds.addAll(guestMembers.map { it.uid })
                    }
                }
                members.addAll(guestMembers)
            }

            postValue(members)
        }

        // Forwards each combined list to observers of the returned LiveData.
        emitSource(mediatorLiveData)
    }

    override suspend fun onGetAndSaveMembers() {
    }

    override fun onGetMemberLabel(miniUser: MiniUser): String? {
        val currentUid = getCurrentAuthRecordOnMain().userId
        return runBlocking {
            mutex.withLock {
                miniUser.run {
                    // The myself check comes first, so the current user is never labelled as a
                    // guest.
                    when {
                        uid == currentUid -> stringRes(R.string.user_selector_label_myself)
                        guestIds.contains(uid) -> stringRes(R.string.guest)
                        else -> null
                    }
                }
            }
        }
    }
}
