/*
 * Turns a wiki space's JSON settings into a selectable "scope" item for a settings screen, and
 * offers deleting or archiving that space. Each new JSON value from the parent SpaceViewModel is
 * parsed for a scope type and group id, and then a matching Select is loaded on the auth scope.
 * Recycler view behavior is delegated to an instance found by reflection. Both actions call
 * WikiRepository and then post a localized message to event.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.base.R
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.Default
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray

class SpaceAdvancedSettingViewModel(private val spaceViewModel: SpaceViewModel) : ViewModel(),
    RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {
    val event = MutableLiveData<String>()
    /**
     * Parsing runs again for every spaceJson emission, and it!! throws if a null value is emitted.
     */
    val spaceSetting = spaceViewModel.spaceJson.switchMap {
        var scopeType = -1
        var userGroupId = ""
        Parser(ParserData(JsonDsl(), it!!)).invoke("value") {
            // A missing scope_type falls back to -1, which reaches the else branch and yields an
            // empty Select.
            scopeType = operation.directReturn("scope_type", Int::class) ?: -1
            val userGroupIds = arrayListOf<String>()
            compareTo("user_group_ids") {
                when (it) {
                    is JSONArray -> {
                        for (i in 0 until it.length()) {
                            userGroupIds.add(it.get(i).toString())
                        }
                    }
                }
            }
            // Only the first id is kept, so ["g7", "g9"] gives "g7". A missing or empty array
            // gives "", which matches no group, so scope 2 then maps to an empty Select.
            userGroupId = if (userGroupIds.isEmpty()) "" else userGroupIds[0]
        }
        // 1: team, 2: user group, 3: current user
        when (scopeType) {
            1 -> {
                liveData(getAuthScope().coroutineContext) { emit(TeamDataRepository.getTeamData()) }.map {
                    Select(OrganizationType.TEAM.value, "#6698FF", it.name, null)
                }
            }
            2 -> {
                liveData(getAuthScope().coroutineContext) { emit(BaseRepository.getUserGroups()) }
                        .map {
                            // The id parsed above is compared with each pair's first element, and
                            // the first match wins.
                            val userGroup = it.find { pair ->
                                pair.first.id == userGroupId
                            }?.first
                            if (userGroup != null) Select(
                                userGroup.id,
                                "",
                                userGroup.name,
                                userGroup.avatar
                            )
                            else Select("", "", "")
                        }
            }
            3 -> {
                liveData(getAuthScope().coroutineContext) { emit(getSharedRoom().await().userDao().getMe()) }
                        .map {
                            if (it != null) Select(
                                OrganizationType.USER.value,
                                "",
                                it.displayName,
                                it.avatar
                            )
                            else Select("", "", "")
                        }
            }
            else -> MutableLiveData(Select("", "", ""))
        }
    }.mutable()

    fun deleteSpace() {
        getAuthScope().launch {
            val spaceId = spaceViewModel.spaceId
            // The message below is posted only after this call returns, so if it throws, event
            // stays unchanged.
            WikiRepository.deleteSpace(spaceId)
            event.postValue(R.string.delete_success.stringRes())
        }
    }

    fun archiveSpace() {
        getAuthScope().launch {
            val spaceId = spaceViewModel.spaceId
            // As in deleteSpace, the success text follows the repository call in the same
            // coroutine.
            WikiRepository.archiveSpace(spaceId)
            event.postValue(R.string.archive_success.stringRes())
        }
    }
}

// Calls the companion function annotated with @Default that returns a RecyclerViewViewModel.
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Functions are checked in the order the reflection API lists them, and the first one with a
    // Default annotation and a return type assignable to RecyclerViewViewModel is used.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver, so the function must take no
                // other arguments.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // This is reached when the companion is absent or no function qualifies.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
