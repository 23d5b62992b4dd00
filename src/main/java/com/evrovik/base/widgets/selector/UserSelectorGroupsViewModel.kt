/*
 * Builds the group page's model on top of a selector model: selection edits are forwarded to it,
 * and its selected users are reduced to uid lists. The group list is fetched once from the
 * repository in authScope and merged with those ids into one pair for observers. List behaviour is
 * delegated to a RecyclerViewViewModel located by reflection.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.Pair
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the companion function of RecyclerViewViewModel annotated with @Default and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // call passes the companion instance as the receiver, so a matching function must take no
    // other parameters; the scan returns on the first hit and otherwise falls through to the
    // throw.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class
                && function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The delegate expression runs on each construction, so every instance repeats the reflective
 * lookup.
 */
internal class UserSelectorGroupsViewModel(
    private val selectorViewModel: UserSelectorViewModel
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    val selectedIds: LiveData<List<String>>
    val userGroupsWithSelectedIds: MediatorLiveData<Pair<List<Pair<UserGroup, List<User>>>?, List<String>>>

    /**
     * Edits go to the selector model passed in, whose selectedUsers also feeds selectedIds here.
     */
    fun addSelectedUsers(miniUsers: Collection<MiniUser>) {
        selectorViewModel.addSelectedUsers(miniUsers)
    }

    fun removeSelectedUsers(miniUsers: Collection<MiniUser>) {
        selectorViewModel.removeSelectedUsers(miniUsers)
    }

    init {
        // The !! assumes the selection value is never null once observed; an empty selection maps
        // to an empty id list.
        selectedIds = selectorViewModel.selectedUsers.map { users ->
            users!!.map { it.uid }
        }

        userGroupsWithSelectedIds = combine(
            liveData(authScope.coroutineContext) { emit(BaseRepository.getUserGroups()) },
            selectedIds
        ) { userGroups, selectedIds ->
            if (userGroups == null || selectedIds == null) {
                // Nothing is posted until the groups have loaded and the ids exist, so every
                // emitted pair carries both parts.
                return@combine
            }
            postValue(userGroups to selectedIds)
        }
    }
}
