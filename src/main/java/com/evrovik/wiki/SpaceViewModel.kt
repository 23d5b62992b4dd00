/*
 * Holds the state for one wiki space. It loads the space through WikiRepository into space and
 * spaceJson, and reads two permission flags from the "value" object of spaceJson. It then combines
 * those flags with space into spaceSettingPermission, and the flags are recalculated whenever
 * spaceJson changes. refreshSpace fetches the space again, and createPage reports each new page
 * through createPageEvent. When the model is cleared, the shared instance registered under spaceId
 * is removed.
 */
package com.evrovik.wiki

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.evrovik.wiki.model.data.ScopeType
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import kotlinx.coroutines.launch

import org.json.JSONObject

class SpaceViewModel(val spaceId: String) : ViewModel() {

    val createPageEvent = EventLiveData<Page>()

    val space = liveData(authScope.coroutineContext) {
        val spaceLiveData = WikiRepository.fetchSpace(spaceId)
        emitSource(spaceLiveData)
    }

    val spaceJson = liveData(authScope.coroutineContext) {
        val space = WikiRepository.getSpace(spaceId)
        emit(space)
    }.mutable()

    /**
     * A missing "permissions" field becomes an empty string, so isPermitted always receives a
     * non-null string.
     */
    private val basicPermission = spaceJson.map {
        val permission = Var<String>()
        Parser(ParserData(JsonDsl(), it)).invoke("value") {
            permission.value = operation.directReturn("permissions", String::class) ?: ""
        }
        WikiPermission.SPACE_MEMBER_SETTING.isPermitted(permission.value)
    }.mutable()

    /**
     * True only when scope_type differs from the USER value. A missing scope_type falls back to
     * USER, so it yields false.
     */
    private val scopePermission = spaceJson.map {
        val permission = Var<Int>()
        Parser(ParserData(JsonDsl(), it)).invoke("value") {
            val value = ScopeType.USER.value
            permission.value = operation.directReturn("scope_type", Int::class) ?: value
        }
        permission.value == null || permission.value != ScopeType.USER.value
    }

    // Pair of (member setting permission, non-user scope), published once the space is loaded
    val spaceSettingPermission = combineLiveData(basicPermission, scopePermission, space) { basic, scope, space ->
        if (basic != null && scope != null && space != null) this.postValue(basic to scope)
    }

    /**
     * Fetches the space from the repository again instead of reading the cached spaceJson, so the
     * check reflects the server and the function must suspend.
     */
    suspend fun getSpacePermission(): Boolean {
        var permission = false
        Parser(ParserData(JsonDsl(), WikiRepository.getSpace(spaceId))).invoke("value") {
            permission = WikiPermission.SPACE_MEMBER_SETTING.isPermitted(
                operation.directReturn("permissions", String::class) ?: ""
            )
        }
        // Keeps the scope half of the current pair and replaces only the member-setting flag, and
        // posts nothing while spaceSettingPermission holds no value yet.
        spaceSettingPermission.value?.let { current ->
            spaceSettingPermission.postValue(permission to current.second)
        }
        return permission
    }

    /**
     * Works from the cached spaceJson without suspending. Before the space loads, an empty
     * JSONObject yields "" as the permissions string, and that string is passed to isPermitted.
     */
    fun getSpacePermission(wikiPermission: WikiPermission): Boolean {
        var permission = ""
        Parser(ParserData(JsonDsl(), spaceJson.value ?: JSONObject())).invoke("value") {
            permission = operation.directReturn("permissions", String::class) ?: ""
        }
        return wikiPermission.isPermitted(permission)
    }

    /**
     * When parentId is null, parent_id is sent as null. Every new page gets the localized untitled
     * name.
     */
    fun createPage(parentId: String? = null) {
        authScope.launch {
            val params = mapOf(
                "name" to stringRes(R.string.untitled_document),
                "parent_id" to parentId,
                "type" to PageType.PAGE.value
            )
            val page = WikiRepository.createPage(spaceId, params)
            createPageEvent.update(page)
        }
    }

    /**
     * The member-setting half of the pair is patched first, and posting the new spaceJson then
     * recalculates both mapped flags.
     */
    fun refreshSpace() {
        authScope.launch {
            getSpacePermission()
            spaceJson.postValue(WikiRepository.getSpace(spaceId))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the instance shared under this spaceId so it is not handed out after clearing.
        removeSharedViewModel(spaceId)
    }
}
