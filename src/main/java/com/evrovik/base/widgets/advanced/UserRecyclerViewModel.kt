/*
 * Holds a group's users and the subset chosen from them, and hands all RecyclerViewViewModel
 * behaviour to an instance found by reflection. Group users load once at construction, either
 * straight from movementViewModel's defaultUsers for the team value or in a coroutine from
 * BaseRepository. selectedUsers is derived by combining defaultUsers with groupUsers and keeping
 * the users in both, and addUsers and removeUser can overwrite it. movementViewModel must already
 * hold defaultUsers (for the team value) and meUser (for addUsers), since both are read with !!.
 */
package com.evrovik.base.widgets.advanced

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.mutable
import com.evrovik.base.widgets.selector.OrganizationType
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default factory declared in RecyclerViewViewModel's companion object
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Returns the first companion function that carries @Default and whose return type is a
    // subtype of RecyclerViewViewModel; a null companion skips the loop.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // A companion member's KFunction needs the companion instance as its receiver
                // argument.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when no factory matches; because this runs while the delegate is created,
    // constructing UserRecyclerViewModel then fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate is built once per instance, when the class is constructed.
 */
class UserRecyclerViewModel(groupId: String, private val movementViewModel: MovementViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    // 当前组用户
    val groupUsers = MutableLiveData<List<MiniUser>>()
    // 选择后的用户
    val selectedUsers = movementViewModel.defaultUsers.combine(groupUsers) { defaultUsers, groupUsers ->
        if (defaultUsers != null && groupUsers != null) {
            val allUsers = defaultUsers.map { user ->
                user.miniUser
            }
            // intersect keeps allUsers' order and relies on MiniUser equality; default [A, B, C]
            // and group [C, A] give [A, C].
            postValue(allUsers.intersect(groupUsers.toSet()).toMutableList())
        }
    }.mutable()

    init {
        // init runs after the property initializers, so groupUsers and selectedUsers already exist
        // when this posts.
        getGroupUsers(groupId)
    }

    fun getGroupUsers(groupId: String) {
        if (groupId == OrganizationType.TEAM.value) {
            groupUsers.postValue(movementViewModel.defaultUsers.value!!.map { user -> user.miniUser })
        } else {
            authScope.launch {
                // An id that matches no group posts an empty list, not null.
                groupUsers.postValue(BaseRepository.getUserGroups().find { group -> group.first.id == groupId }?.second?.map { it.toMiniUser() }?: emptyList())
            }
        }
    }

    fun addUsers(users: List<MiniUser>) {
        val me = movementViewModel.meUser.value!!
        val newSelectedUsers = mutableListOf<MiniUser>()
        newSelectedUsers.addAll(users)

        val userIds = users.map { user ->
            user.uid
        }
        // Matching is by uid against me.id; users [B] with me A become [A, B].
        if (!userIds.contains(me.id)) {
            newSelectedUsers.add(0,  me.toMiniUser())
        }

        // This replaces the whole selection rather than merging with it.
        selectedUsers.postValue(newSelectedUsers)
    }

    fun removeUser(user: MiniUser) {
        selectedUsers.value?.let {
            // Only the first user with a matching uid is removed, in place on the current list,
            // which is then posted again.
            val scrollUserIterator = it.iterator()
            while (scrollUserIterator.hasNext()) {
                val scrollUser = scrollUserIterator.next()
                if (scrollUser.uid == user.uid) {
                    scrollUserIterator.remove()
                    break
                }
            }
            selectedUsers.postValue(it)
        }
    }
}
