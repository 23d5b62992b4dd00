/*
 * Holds the editable settings of one wiki space and saves them. Each time the parent view model's
 * space JSON changes, it is parsed into a string map of form fields and a scope type. It also
 * produces a Select describing who owns the space, loaded from team data, the user groups or the
 * local user. Edits from the screen overwrite map entries through saveEditText. saveSpace checks
 * the map and, if the checks pass, sends it with the scope type to WikiRepository while reporting
 * progress through createEvent.
 */
package com.evrovik.wiki

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.State
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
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

/**
 * The list behaviour comes from the companion's first function marked Default whose return type is
 * a RecyclerViewViewModel, called by reflection; if there is none, construction throws.
 */
class SpaceSettingViewModel(private val spaceViewModel: SpaceViewModel):ViewModel(),RecyclerViewViewModel by (
    // Delegate to the @Default factory declared on the RecyclerViewViewModel companion
    RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any { it.annotationClass == Default::class } &&
            function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    }?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
){
    // Form values keyed by JSON field name. Parsing fills name, description, identifier and
    // visibility, and saveEditText can add or replace any key.
    val requestMap = mutableMapOf<String,String>()
    val createEvent = MutableLiveData<State>()
    var scopeType: Int? = null
    // Each new space JSON is parsed again, so any edits held in requestMap are replaced by the
    // server values.
    val spaceSetting: LiveData<Select> = spaceViewModel.spaceJson.switchMap { json ->
        // id of the first user group the space belongs to
        var value = ""
        Parser(ParserData(JsonDsl(), json!!)).invoke("value") {
            requestMap["name"] = operation.directReturn("name", String::class) ?: ""
            requestMap["description"] = operation.directReturn("description", String::class) ?: ""
            requestMap["identifier"] = operation.directReturn("identifier", String::class) ?: ""
            // A missing visibility becomes 1, and a number such as 2 is stored as "2"; saveSpace
            // turns it back into an Int.
            requestMap["visibility"] = ((operation.directReturn("visibility", Int::class) ?: 1) as Number).toInt().toString()
            // A missing scope_type becomes -1, which falls to the empty Select below.
            scopeType = operation.directReturn("scope_type", Int::class) ?: -1
            val ids = mutableListOf<String>()
            compareTo("user_group_ids") { array ->
                if (array is JSONArray) {
                    for (i in 0 until array.length()) {
                        ids.add(array.get(i).toString())
                    }
                }
            }
            // Only the first group id is kept. With no ids it stays empty, so the group branch
            // below finds no match and yields an empty Select.
            value = if (ids.isNotEmpty()) ids[0] else ""
        }
        // The scope type is read after the parser block has run, so the branch matches the space
        // just parsed.
        when(scopeType){
            1 -> liveData<TeamData>(authScope.coroutineContext) {
                emit(TeamDataRepository.getTeamData())
            }.map {
                Select(OrganizationType.TEAM.value,"#6698FF",it.name,null)
            }
            2 -> liveData<List<Pair<UserGroup, List<User>>>>(authScope.coroutineContext) {
                emit(BaseRepository.getUserGroups())
            }.map { groups ->
                groups.firstOrNull { it.first.id == value }?.first?.let { Select(it.id,"",it.name,it.avatar) }?: Select("","","")
            }
            3 -> liveData<User?>(authScope.coroutineContext) {
                emit(sharedRoom.await().userDao().getMe())
            }.map { if(it != null) Select(OrganizationType.USER.value,"",it.displayName,it.avatar) else Select("","","") }
            else -> MutableLiveData(Select("","",""))
        }
    }
    // The tag must be one of the requestMap keys for saveSpace to send the new text.
    fun saveEditText(tag:String, text:String){
        requestMap[tag]=text

    }

    // Checks run in order: name present, identifier present, identifier format, then length. A
    // Toast is shown at the first failure and nothing is sent.
    fun saveSpace(){
        if(requestMap["name"].isNullOrEmpty()){
            Toast.makeText(Elnonia.applicationContext, stringRes(R.string.error_space_name_required), Toast.LENGTH_SHORT).show()
            return
        }
        if(requestMap["identifier"].isNullOrEmpty()){
            Toast.makeText(Elnonia.applicationContext, stringRes(R.string.error_space_identifier_required), Toast.LENGTH_SHORT).show()
            return
        }

        // Only digits, capital letters and hyphens are accepted: "DOC-1" passes, while "doc" or
        // "DOC 1" fail.
        if(!Regex("^[0-9A-Z-]+\$").matches(requestMap["identifier"]!!)){
            Toast.makeText(Elnonia.applicationContext, stringRes(R.string.error_invalid_identifier_format), Toast.LENGTH_SHORT).show()
            return
        }

        // Up to 15 characters is accepted, so a 16-character identifier is rejected.
        if (requestMap["identifier"]!!.length>15){
            Toast.makeText(Elnonia.applicationContext, stringRes(R.string.error_identifier_length_limit), Toast.LENGTH_SHORT).show()
            return
        }
        // scopeType is set only once spaceSetting has parsed a space, so saving before that
        // throws.
        if(scopeType == null){
            throw Exception("scopeType is null")
        }
        // LOADING is posted before the coroutine starts, and FINISHED is posted only after
        // saveSpace returns.
        createEvent.postValue(State.LOADING)
        authScope.launch {
            WikiRepository.saveSpace(spaceViewModel.spaceId,mutableMapOf<String, Any?>().apply {
                put("color","#56ABFB")
                // The description is sent only when requestMap has one. Parsing always stores at
                // least an empty string.
                requestMap["description"]?.let { put("description",it) }
                put("identifier",requestMap["identifier"])
                put("name",requestMap["name"])
                put("scope_type",scopeType)
                put("visibility",requestMap["visibility"]?.toInt())
                put("_id",spaceViewModel.spaceId)
            })
            createEvent.postValue(State.FINISHED)
        }
    }
}
