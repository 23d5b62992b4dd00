/*
 * Builds the list of destinations a project can be moved to and sends the move request. Four
 * LiveData sources load the current user, the team, the user's categories and the model members,
 * and `sourceLivedata` combines them into a `MovementConfig`. `updateCurrentCategory` swaps the
 * chosen destination in that config. `moveScope` then reads it, together with `selectedUsers`, to
 * build the request body for `BaseRepository.moveProject`, and reports progress through
 * `moveEvent`.
 */
package com.evrovik.base.widgets.advanced

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.State
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.toMap
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * `uuid` is the key this instance removes from `movementMap` when cleared. `movementAdapter`
 * supplies the application, model, starting category and project JSON.
 */
class MovementViewModel(private val uuid: String, private val movementAdapter: MovementAdapter) : ViewModel(),
    RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {
    /**
     * Set to LOADING before the move request and FINISHED after it returns; if `moveProject`
     * throws, FINISHED is not posted.
     */
    val moveEvent = MutableLiveData<State>()

    val meUser = liveData(authScope.coroutineContext) {
        emit(sharedRoom.await().userDao().getMe())
    }
    private val teamSelect = liveData(authScope.coroutineContext) {
        emit(TeamDataRepository.getTeamData())
    }.map {
        // The team option's id is `OrganizationType.TEAM.value`, which is what `moveScope` tests
        // to choose scope 1.
        Select(OrganizationType.TEAM.value, "#6698FF", it.name, null)
    }

    private val categories = liveData(authScope.coroutineContext) {
        emit(BaseRepository.getUserCategories())
    }.map { value ->
        val list = mutableListOf<JSONObject>()
        JsonDsl().run {
            // Collects the `currentJson` seen inside the block registered for "value" into the
            // list.
            value.parser.get("value") {
                list.add(currentJson)
            }
        }
        list
    }

    val defaultUsers = liveData(authScope.coroutineContext) {
        val value = movementAdapter.projectJson
        val id = JsonDsl().run {
            // Falls back to an empty id when the project JSON has no "value._id".
            value.parser.find<String>("value._id") ?: ""
        }
        emit(BaseRepository.getModelMembers(movementAdapter.application, movementAdapter.model, id))
    }

    /**
     * Posts only once all four sources have emitted non-null values. The current category starts
     * as the adapter's category.
     */
    val sourceLivedata = mutable(combineLiveData(meUser, teamSelect, categories, defaultUsers) { me, teamOption, userCategories, modelMembers ->
        if (me != null && teamOption != null && userCategories != null && modelMembers != null) {
            val list = mutableListOf<JSONObject>()
            val id = me.id
            // Keep only the categories whose admins include the current user
            userCategories.forEach { jsonObject ->
                JsonDsl().run {
                    jsonObject.parser.compareTo("admin_uids") {
                        if (it is JSONArray) {
                            // A category is added once per matching entry in `admin_uids`. For
                            // example, with `admin_uids` ["a","b"] and `me.id` "a" it is added
                            // once; with ["a","a"] it is added twice.
                            for (index in 0 until it.length()) {
                                if (it[index].toString() == id) {
                                    list.add(jsonObject)
                                }
                            }
                        }
                    }
                }
            }
            val items = mutableListOf<Select>()
            items.clear()
            // The order is fixed: the team option first, then the matching categories, then the
            // user option for WIKI only.
            items.add(teamOption)
            items.addAll(list.map {
                JsonDsl().run {
                    val parser = it.parser
                    Select(
                        parser.find<String>("_id") ?: "",
                        "",
                        parser.find<String>("name") ?: "",
                        parser.find<String>("avatar") ?: ""
                    )
                }
            })

            if (movementAdapter.application == Application.WIKI) {
                items.add(Select(OrganizationType.USER.value, "", me.displayName, me.avatar))
            }
            // Runs every time the combined value is produced, so the current user is always among
            // the members sent by `moveScope`.
            selectedUsers.add(me.toMiniUser())
            postValue(MovementConfig(movementAdapter.category, items))
        }
    })

    val selectedUsers = mutableSetOf<MiniUser>()
    /**
     * Must be called only after `sourceLivedata` holds a value, since the `!!` throws otherwise.
     * It keeps the existing option list and replaces only the current category.
     */
    fun updateCurrentCategory(newCategory: Select) {
        val currentConfig = sourceLivedata.value!!
        val meCategories = currentConfig.meCategories
        sourceLivedata.postValue(
            MovementConfig(
                newCategory,
                meCategories
            )
        )
    }

    fun moveScope() {
        authScope.launch {
            moveEvent.postValue(State.LOADING)
            val json = mutableMapOf<String, Any>()
            val modelId = Var<String>()
            JsonDsl().run {
                movementAdapter.projectJson.parser("value") {
                    // `modelId` stays empty when the project JSON has no "_id", and that empty
                    // string is passed to `moveProject`.
                    modelId.value = find<String>("_id") ?: ""
                    json.putAll(currentJson.toMap())
                    val newCategory = sourceLivedata.value!!.currentCategory
                    val scope: Int
                    // A TEAM id gives scope 1 and a USER id gives scope 3. Any other id is treated
                    // as a category id and gives scope 2, which also sets `user_group_ids` to that
                    // single id.
                    if (newCategory.id == OrganizationType.TEAM.value) {
                        scope = 1
                    } else if (newCategory.id == OrganizationType.USER.value) {
                        scope = 3
                    } else {
                        scope = 2
                    }
                    json["scope_type"] = scope
                    if (scope == 2) {
                        json["user_group_ids"] = listOf(newCategory.id)
                    }
                    // Each selected user becomes a member entry of type 1, keyed by its uid.
                    json["members"] = selectedUsers.map {
                        mapOf("type" to 1, "id" to it.uid)
                    }
                }
            }
            BaseRepository.moveProject(
                movementAdapter.application.value,
                movementAdapter.model.value,
                modelId.value ?: "",
                json
            )
            moveEvent.postValue(State.FINISHED)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes this instance's entry from `movementMap`, keyed by `uuid`.
        movementMap.remove(uuid)
    }
}

// Looks up the companion factory of RecyclerViewViewModel annotated with @Default
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Checks each function of the companion object and calls the first one annotated `@Default`
    // whose return type is a `RecyclerViewViewModel`, passing the companion instance as receiver.
    // If there is no companion or no match, it throws.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { f ->
        f.annotations.forEach { a ->
            if (a.annotationClass == Default::class && f.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                return f.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
