/*
 * Backs a member-selection screen: it loads the members of one model entry through BaseRepository
 * and exposes them and the caller's permission as LiveData. Adding members, removing a member and
 * setting a role each fire toastStartEvent, run the repository call in authScope, refresh the list
 * through loadMembers and then fire toastEndEvent. Each call passes the adapter's application,
 * model and foreignId, and the RecyclerView state comes from a default delegate found by
 * reflection.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.model.BaseRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlinx.coroutines.launch
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class MemberSelectorViewModel(
        private val uuid: String,
        private val adapter: MemberSelectorAdapter,
) : ViewModel(), RecyclerViewViewModel {

    /**
     * This initializer runs before the init block below, so if no default factory is found,
     * construction throws before any load starts.
     */
    private val delegate = findDefaultDelegate()

    val toastStartEvent = EventLiveData<Unit>()
    val toastEndEvent = EventLiveData<Unit>()

    val members = MutableLiveData<List<RoleUser>>()
    /**
     * This starts from the adapter's value and changes only when the current user removes or
     * re-roles themselves.
     */
    val permission = MutableLiveData(adapter.permission)

    init {
        loadMembers()
    }

    fun addMembers(uids: List<String>) {
        // This fires before the launch, so observers see the start event even if the coroutine
        // fails.
        toastStartEvent.update()

        authScope.launch {
            try {
                BaseRepository.addMembers(
                        adapter.application,
                        adapter.model,
                        adapter.foreignId,
                        uids
                )

                // loadMembers launches its own coroutine, so toastEndEvent can fire before the
                // refreshed list is posted.
                loadMembers()
            } finally {
                // Because this is in finally, every start event gets a matching end event, even
                // when the repository call throws.
                toastEndEvent.update()
            }
        }
    }

    fun removeMember(uid: String) {
        toastStartEvent.update()

        authScope.launch {
            try {
                BaseRepository.removeMember(
                        adapter.application,
                        adapter.model,
                        adapter.foreignId,
                        uid
                )

                val userId = getCurrentAuthRecordOnMain().userId

                // Removing oneself clears permission outright, without asking the adapter.
                if (uid == userId) {
                    permission.postValue(false)
                }
                loadMembers()
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun setRole(uid: String, roleId: String) {
        toastStartEvent.update()

        authScope.launch {
            try {
                BaseRepository.setMemberRole(
                        adapter.application,
                        adapter.model,
                        adapter.foreignId,
                        uid,
                        roleId
                )

                val userId = getCurrentAuthRecordOnMain().userId

                // Only a role change on the current user recomputes permission through the
                // adapter.
                if (uid == userId) {
                    permission.postValue(adapter.updatePermission())
                }

                loadMembers()
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun loadMembers() {
        authScope.launch {
            // postValue queues the list for the main thread, so it may be called from whatever
            // thread the coroutine runs on.
            members.postValue(BaseRepository.getModelMembers(
                    adapter.application,
                    adapter.model,
                    adapter.foreignId,
            ))
        }
    }

    override fun onCleared() {
        super.onCleared()

        // This drops this instance's uuid entry from memberSelectorMap when the ViewModel is
        // destroyed.
        memberSelectorMap.remove(uuid)
    }

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states

    // Finds the @Default factory on RecyclerViewViewModel's companion object and calls it.
    private fun findDefaultDelegate(): RecyclerViewViewModel {
        // With no companion object, the safe calls skip the loop; otherwise the first function
        // with both a matching annotation and a matching return type is called, with the companion
        // instance as its receiver.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { func ->

            func.annotations.forEach { anno ->
                if (anno.annotationClass == Default::class &&
                        func.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return func.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }

        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }
}
