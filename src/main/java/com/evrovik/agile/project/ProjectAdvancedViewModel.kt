/*
 * Builds the state for a project's advanced settings screen: the project's scope selector and the
 * archive and delete actions. The selector is derived from the parent ProjectViewModel's project
 * JSON. Its "scope_type" field chooses between team data, a user group lookup, or an empty Select.
 * The archive and delete actions run in authScope and report success through the event LiveData.
 * The list-related behaviour is delegated to an instance that findDefault resolves by reflection
 * once per construction.
 */
package com.evrovik.agile.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.R
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.elnonia.common.Default
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class ProjectAdvancedViewModel(
    private val projectViewModel: ProjectViewModel
) : ViewModel(), RecyclerViewViewModel by findDefault() {

    /**
     * Receives a localized success message after an archive or delete call returns.
     */
    val event = MutableLiveData<String>()
    /**
     * switchMap rebuilds the whole source on every new project JSON, so an older fetch stops
     * feeding the selector once newer JSON arrives.
     */
    val projectSetting: MutableLiveData<Select> = projectViewModel.projectJson.switchMap { json ->
        var scopeType = -1
        var userGroupId = ""
        Parser(ParserData(JsonDsl(), json!!)).invoke("value") {
            scopeType = operation.directReturn("scope_type", Int::class) ?: -1
            val ids = mutableListOf<String>()
            // Each element of a JSONArray is added as its string form; a value that is not an
            // array leaves ids empty.
            compareTo("user_group_ids") {
                if (it is JSONArray) {
                    (0 until it.length()).forEach { index ->
                        ids.add(it[index].toString())
                    }
                }

            }
            // Only the first group id is kept; for ["g1", "g2"] userGroupId becomes "g1".
            if (ids.isEmpty()) {
                userGroupId = ""
            } else {
                userGroupId = ids[0]
            }

        }
        when(scopeType) {
            1 -> {
                // The block runs while the result is observed and emits the team data once.
                liveData(authScope.coroutineContext) {
                    emit(TeamDataRepository.getTeamData())
                }.map {
                    Select(
                        OrganizationType.TEAM.value,
                        "#6698FF",  // 企业时的团队颜色
                        it.name,    // 企业名
                        null  //企业头像
                    )
                }
            }
            2 -> {
                liveData(authScope.coroutineContext) {
                    emit(BaseRepository.getUserGroups())
                }.map {
                    // If no fetched group has a matching id, an empty Select is shown instead.
                    it.find {pair->
                        pair.first.id == userGroupId
                    }?.let { pair->
                        Select(pair.first.id, "", pair.first.name, pair.first.avatar)
                    }?:Select("", "", "")
                }
            }
            else -> {
                MutableLiveData(Select("", "", ""))
            }
        }
    }.mutable()

    fun archiveProject() {
        // If the repository call throws, the success message is never posted.
        authScope.launch {
            AgileRepository.archiveProject(projectViewModel.projectId)
            event.postValue(stringRes(R.string.archive_success))
        }
    }

    fun deleteProject() {
        authScope.launch {
            AgileRepository.deleteProject(projectViewModel.projectId)
            event.postValue(stringRes(R.string.delete_success))
        }
    }

}

// Looks up the @Default factory on RecyclerViewViewModel's companion object and calls it.
private fun findDefault(): RecyclerViewViewModel {
    // A missing companion object makes this chain null, so the loop is skipped and the exception
    // below is thrown.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class
                && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, and the first matching
                // function found is used.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
