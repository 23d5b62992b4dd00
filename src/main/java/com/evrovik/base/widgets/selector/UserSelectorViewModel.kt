/*
 * Keeps a user picker's state for one selector id: the member list, the current selection and an
 * expanded flag. Member data comes from the adapter registered under selectorId. Members are
 * either the full list, with the signed-in user moved to the front, or search results, and
 * `members` is fed by one of these at a time. membersWithSelected pairs the shown list with the
 * set of selected uids. Selection changes post a fresh LinkedHashSet, and onCleared drops every
 * entry kept under selectorId.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.removeSharedViewModel
import com.elnonia.common.arch.livedata.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

open class UserSelectorViewModel(private val selectorId: String) : ViewModel() {

    /**
     * Resolved on first use and throws if nothing was registered under selectorId by then, so
     * registration must come before fetching, searching or the first combine.
     */
    private val adapter: UserSelectorAdapter by lazy {
        adapters[selectorId] ?: throw Exception()
    }

    private val _isExpanded = MutableLiveData(false)
    val isExpanded: LiveData<Boolean> = _isExpanded.distinctUntilChanged()

    val incomingSelectedIds = mutableListOf<String>()

    val selectedUsers = MutableLiveData<LinkedHashSet<MiniUser>>(LinkedHashSet())

    /**
     * 当前用户排在成员列表首位
     */
    private val fetchMembersLiveData = liveData(authScope.coroutineContext) {
        val sharedDatabase = sharedRoom.await()
        val me = sharedDatabase.userDao().getMe()
        // Runs on each emission of the adapter's list, for example [a, me, b] becomes [me, a, b];
        // when getMe finds no user, nothing is put in front.
        val users = onFetchMembersLiveData().map {
            val controlledUsers = it.toMutableList().also { list ->
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().uid == me?.id) {
                        iterator.remove()
                    }
                }
            }

            val result = mutableListOf<MiniUser>()

            me?.also {
                result.add(it.toMiniUser())
            }

            result.addAll(controlledUsers)
            result
        }
        // emitSource keeps forwarding every later emission of the mapped list, not just the first.
        emitSource(users)
    }

    private val searchedMembers: MutableLiveData<List<MiniUser>> = MutableLiveData()

    /**
     * Kept so that a new onSearch can cancel a search that is still running.
     */
    private var searchJob: Job? = null

    /**
     * Starts on the full list; onSearch later swaps the source between this and searchedMembers.
     */
    private val members: MediatorLiveData<List<MiniUser>> = MediatorLiveData<List<MiniUser>>().also { live ->
        live.addSource(fetchMembersLiveData) { list ->
            live.postValue(list)
        }
    }

    val membersWithSelected = members.combine(selectedUsers) { list, ids ->
        if (list != null && ids != null) {
            var result = list
            // With INVISIBLE, users passed in as already selected are hidden, for example list [a,
            // b, c] with incomingSelectedIds [b] shows [a, c].
            if (adapter.incomingSelectedStrategy == IncomingSelectedStrategy.INVISIBLE) {
                result = list.filter {
                    !incomingSelectedIds.contains(it.uid)
                }
            }
            // Selection is matched to list rows by uid, not by object equality.
            val selectedIds = ids.map { user -> user.uid }.toSet()
            postValue(result to selectedIds)
        }
    }.controlledBy(isExpanded)

    fun setExpanded(expanded: Boolean) {
        _isExpanded.postValue(expanded)
    }

    open fun onFetchMembersLiveData(): LiveData<List<MiniUser>> = adapter.onFetchMembersLiveData()

    open fun onGetAndSaveMembers() {
        authScope.launch {
            adapter.onGetAndSaveMembers()
        }
    }

    /**
     * 根据搜索词搜索成员
     */
    open suspend fun onSearchMembers(keyword: String): List<MiniUser> = adapter.onSearchMembers(keyword)


    fun onSearch(keyword: String) {
        // Both sources are detached first so that only one feeds members at a time;
        // MediatorLiveData ignores removing a source it does not hold.
        members.removeSource(fetchMembersLiveData)
        members.removeSource(searchedMembers)
        searchJob?.cancel()
        // An empty keyword returns to the full fetched list.
        if (keyword.isEmpty()) {
            members.addSource(fetchMembersLiveData) { list ->
                members.postValue(list)
            }
        } else {
            members.addSource(searchedMembers) { list ->
                members.postValue(list)
            }
            searchJob = authScope.launch {
                val result = onSearchMembers(keyword)
                // Throws if this job was cancelled while the search was suspended, so results from
                // an outdated keyword are never posted.
                ensureActive()
                searchedMembers.postValue(result)
            }
        }
    }

    fun addSelectedUser(user: MiniUser) {
        // A new set is built each time so observers get a new value; LinkedHashSet keeps the order
        // in which users were picked.
        val newSelected = LinkedHashSet<MiniUser>()
        newSelected.addAll(selectedUsers.value.orEmpty())
        newSelected.add(user)
        selectedUsers.postValue(newSelected)
    }

    fun addSelectedUsers(users: Collection<MiniUser>) {
        val newSelected = LinkedHashSet<MiniUser>()
        newSelected.addAll(selectedUsers.value.orEmpty())
        newSelected.addAll(users)
        selectedUsers.postValue(newSelected)
    }

    fun removeSelectedUser(user: MiniUser) {
        val newSelected = LinkedHashSet<MiniUser>()
        selectedUsers.value?.forEach {
            // Removal matches by uid, so any entry with that uid goes, even if it is a different
            // MiniUser instance.
            if (user.uid != it.uid) {
                newSelected.add(it)
            }
        }
        selectedUsers.postValue(newSelected)
    }

    fun removeSelectedUsers(users: Collection<MiniUser>) {
        val ids = users.map {
            it.uid
        }.toSet()

        val newSelected = LinkedHashSet<MiniUser>()
        selectedUsers.value?.forEach {
            if (!ids.contains(it.uid)) {
                newSelected.add(it)
            }
        }
        selectedUsers.postValue(newSelected)

    }

    override fun onCleared() {
        super.onCleared()
        // Clears every registry entry keyed by selectorId so nothing outlives this selector.
        removeSharedViewModel(selectorId)
        adapters.remove(selectorId)
        singleSelectCallbacks.remove(selectorId)
        singleNullableSelectCallbacks.remove(selectorId)
        multiSelectCallbacks.remove(selectorId)
    }
}
