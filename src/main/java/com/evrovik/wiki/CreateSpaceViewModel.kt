/*
 * Backs a screen that creates a wiki space. It loads the current user, the create-space
 * permission, team data and user categories as LiveData, then combines them into one
 * CreateSpaceConfig in sourceLiveData, which holds the shared state. refreshSelectedCategory,
 * addUsers and removeUser read that state's current value and post a replacement, so they need the
 * first config (and meUser) to be loaded already. saveEditText fills requestMap from form fields.
 * createSpace validates requestMap, builds the request body from it and the current config, and
 * reports progress through createEvent.
 */
package com.evrovik.wiki

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.distinctUntilChanged
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.State
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.base.widgets.selector.visibilityGroup
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and uses its result as the delegate.
 */
private fun findDefault(): RecyclerViewViewModel {
    // Walks the companion's functions by reflection. The first one that carries Default and
    // returns a RecyclerViewViewModel subtype is called with the companion instance as its
    // receiver. With no companion, the safe calls skip the loop and the throw below runs.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * findDefault runs once for each new instance, and if it throws, the view model cannot be
 * constructed.
 */
class CreateSpaceViewModel : ViewModel(), RecyclerViewViewModel by findDefault() {

    /**
     * Passed through distinctUntilChanged into controlledBy on sourceLiveData, so only changes of
     * this flag reach that gate.
     */
    val transitionEnd = androidx.lifecycle.MutableLiveData<Boolean>(false)
    /**
     * Receives LOADING when a create request starts and FINISHED once WikiRepository.createSpace
     * has returned.
     */
    val createEvent = androidx.lifecycle.MutableLiveData<State>()

    private val permission = liveData(authScope.coroutineContext) {
        emit(WikiRepository.getWikiPermission())
    }.map {
        WikiGlobalPermission.CREATE_SPACE.isPermitted(it)
    }

    /**
     * Its value is read with !! in refreshSelectedCategory and addUsers, so those calls need this
     * query to have emitted.
     */
    private val meUser = liveData(authScope.coroutineContext) {
        emit(sharedRoom.await().userDao().getMe())
    }

    /**
     * Team 添加默认
     */
    private val teamSelect = liveData(authScope.coroutineContext) {
        // The team becomes a Select whose id is the TEAM constant, so later checks on id recognise
        // the team entry whatever the team is called.
        emit(TeamDataRepository.getTeamData())
    }.map { teamEntry ->
        Select(
            id = OrganizationType.TEAM.value,
            color = "#6698FF",
            name = teamEntry.name,
            icon = null
        )
    }

    /**
     * group 添加默认
     */
    private val categories = liveData(authScope.coroutineContext) {
        emit(BaseRepository.getUserCategories())
    }.map {
        val list = mutableListOf<JSONObject>()
        // Each element under "value" is added through currentJson inside the parser callback, so
        // the result is a list of category JSON objects.
        Parser(ParserData(JsonDsl(), it)).get("value") {
            list.add(currentJson())
        }
        list
    }

    /**
     * 初始化选择组
     */
    val sourceLiveData: MutableLiveData<CreateSpaceConfig> = combineLiveData(meUser, permission, teamSelect, categories) { user, perm, team, list ->
        if (user != null && perm !== null && team !== null && list != null) {
            // Runs only when all four inputs are non-null; until then nothing is posted. With
            // permission and two admin categories the list is [team, cat1, cat2, user], and
            // currentCategory defaults to team. Without permission it is just [user].
            val meCategories = mutableListOf<Select>()

            //用户分组
            val adminCategories = mutableListOf<JSONObject>()
            user.id.let { userID ->
                list.forEach {
                    // A category is added once for each matching entry in its admin_uids, so a
                    // repeated uid adds the same category more than once.
                    Parser(ParserData(JsonDsl(), it)).compareTo("admin_uids") { array ->
                        if (array is JSONArray) {
                            for (i in 0 until array.length()) {
                                if (array[i].toString() == userID) {
                                    adminCategories.add(it)
                                }
                            }
                        }
                    }
                }
            }
            meCategories.clear()
            if (perm) {
                meCategories.add(team)
                meCategories.addAll(adminCategories.map {
                    val parser = Parser(ParserData(JsonDsl(), it))
                    // Missing _id, name or avatar fields become empty strings, and category
                    // colours are left empty.
                    Select(
                        id = parser.operation.directReturn("_id", String::class) ?: "",
                        color = "",
                        name = parser.operation.directReturn("name", String::class) ?: "",
                        icon = parser.operation.directReturn("avatar", String::class) ?: ""
                    )
                })
            }
            meCategories.add(
                Select(
                    id = OrganizationType.USER.value,
                    color = "",
                    name = user.displayName,
                    icon = user.avatar
                )
            )

            // The first selection holds only the current user, at index 0.
            val selectedUser = mutableListOf<User>()
            selectedUser.clear()
            selectedUser.add(0, user)

            postValue(
                CreateSpaceConfig(
                    selectedUser = selectedUser,
                    meCategories = meCategories,
                    currentCategory = meCategories[0],
                    permission = perm
                )
            )
        }
    }.controlledBy(transitionEnd.distinctUntilChanged()).mutable()

    /**
     * TEAM keeps the current members, and USER resets them to just the current user. Any other id
     * is a group: its members are fetched and intersected with the current selection.
     */
    fun refreshSelectedCategory(select: Select) {
        val lastUser = sourceLiveData.value!!.selectedUser
        val meCategories = sourceLiveData.value!!.meCategories
        val per = sourceLiveData.value!!.permission
        when (select.id) {
            OrganizationType.TEAM.value -> {
                sourceLiveData.postValue(
                    CreateSpaceConfig(
                        selectedUser = lastUser,
                        meCategories = meCategories,
                        currentCategory = select,
                        permission = per
                    )
                )
            }
            OrganizationType.USER.value -> {
                val defaultUser = mutableListOf<User>(meUser.value!!)
                sourceLiveData.postValue(
                    CreateSpaceConfig(
                        selectedUser = defaultUser,
                        meCategories = meCategories,
                        currentCategory = select,
                        permission = per
                    )
                )
            }
            else -> {
                authScope.launch {
                    val list = BaseRepository.getUserGroups()
                    val users = list.firstOrNull { it.first.id == select.id }
                    val selectUser = users?.second ?: emptyList<User>()
                    // intersect keeps the order of the group's member list and compares users with
                    // equals. For example, group [A, me, B] with selection [me, A, C] gives [A,
                    // me].
                    val result = selectUser.intersect(lastUser.toSet())

                    val tempUser = result.toMutableList()
                    // The current user is moved to the front by swapping with index 0, so [A, me]
                    // becomes [me, A]. If the user is absent, they are prepended instead, which
                    // means the current user always leads the posted list.
                    if (tempUser.contains(meUser.value!!)) {
                        val index = tempUser.indexOf(meUser.value!!)
                        val user = tempUser[index]
                        tempUser[index] = tempUser[0]
                        tempUser[0] = user
                    } else {
                        tempUser.add(0, meUser.value!!)
                    }

                    sourceLiveData.postValue(
                        CreateSpaceConfig(
                            selectedUser = tempUser,
                            meCategories = meCategories,
                            currentCategory = select,
                            permission = per
                        )
                    )
                }
            }
        }
    }

    /**
     * Keys come from saveEditText tags. createSpace reads "name", "identifier", "description" and
     * "visibility", and visibility starts as the first visibilityGroup id.
     */
    val requestMap = mutableMapOf<String, String>().apply {
        put("visibility", visibilityGroup[0].id)
    }

    fun saveEditText(tag: String, text: String) {
        requestMap[tag] = text
    }

    internal fun addUsers(userIds: List<String>) {
        authScope.launch {
            // The fetched users replace the whole selection. The entry matching the current user
            // by id is removed, and then that user is reinserted at index 0, so they appear once
            // and first.
            val userDao = sharedRoom.await().userDao().getUsers(userIds).toMutableList()
            val iterator = userDao.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == meUser.value!!.id) {
                    iterator.remove()
                    break
                }
            }
            userDao.add(0, meUser.value!!)
            refreshSourceLiveData(userDao)
        }
    }

    /**
     * Keeps the current category and permission and swaps in the given member list. It needs
     * sourceLiveData to already hold a value.
     */
    private fun refreshSourceLiveData(userDao: MutableList<User>) {
        val currentCategory = sourceLiveData.value!!.currentCategory
        val meCategories = sourceLiveData.value!!.meCategories
        val per = sourceLiveData.value!!.permission
        sourceLiveData.postValue(
            CreateSpaceConfig(
                selectedUser = userDao,
                meCategories = meCategories,
                currentCategory = currentCategory,
                permission = per
            )
        )
    }

    /**
     * Removes only the first entry with a matching id, editing the list held by the current
     * config, and then posts that same list in a new config.
     */
    internal fun removeUser(user: User) {
        val selectUsers = sourceLiveData.value?.selectedUser
        if (selectUsers != null) {
            val iterator = selectUsers.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == user.id) {
                    iterator.remove()
                    break
                }
            }

            refreshSourceLiveData(selectUsers)
        }
    }

    /**
     * Checks run in this order: name present, identifier present, identifier format, then length.
     * Each failure shows a toast and returns before LOADING is posted. "AB-12" passes, "ab-12"
     * fails the format check, and a 16-character uppercase identifier fails the length check.
     */
    fun createSpace() {
        if (!requestMap["name"].isNullOrEmpty()) {
            if (!requestMap["identifier"].isNullOrEmpty()) {
                // Accepts one or more ASCII digits, uppercase letters or hyphens, and nothing
                // else.
                if (!Regex("^[0-9A-Z-]+$").matches(requestMap["identifier"].toString())) {
                    Toast.makeText(
                        Elnonia.applicationContext,
                        stringRes(R.string.error_invalid_identifier_format),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else if (requestMap["identifier"].toString().length > 15) {
                    Toast.makeText(
                        Elnonia.applicationContext,
                        stringRes(R.string.error_identifier_length_limit),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            } else {
                Toast.makeText(
                    Elnonia.applicationContext,
                    stringRes(R.string.error_space_identifier_required),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else {
            Toast.makeText(
                Elnonia.applicationContext,
                stringRes(R.string.error_space_name_required),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        createEvent.postValue(State.LOADING)
        authScope.launch {
            val post = mutableMapOf<String, Any>()
            post["color"] = "#56ABFB"
            requestMap["description"]?.let {
                post["description"] = it
            }
            requestMap["identifier"]?.let {
                post["identifier"] = it
            }
            requestMap["name"]?.let {
                post["name"] = it
            }
            requestMap["visibility"]?.let {
                // The stored visibility must be a numeric string, because toInt throws otherwise.
                post["visibility"] = it.toInt()
            }
            val currentCategoryId = sourceLiveData.value!!.currentCategory.id
            // Team maps to 1 and the personal user entry to 3. Every other category id is treated
            // as a user group and maps to 2.
            post["scope_type"] =
                when (currentCategoryId) {
                    OrganizationType.TEAM.value -> 1
                    OrganizationType.USER.value -> 3
                    else -> 2
                }

            val selectUsers = sourceLiveData.value!!.selectedUser
            // Each member is sent as type 1 with its id, in selection order, so the current user
            // comes first.
            post["members"] =
                selectUsers.map {
                    mapOf(
                        "type" to 1,
                        "id" to it.id
                    )
                }
            // The group id is sent only for group scope, where currentCategoryId is that group's
            // _id.
            if (post["scope_type"] == 2) {
                post["user_group_ids"] = listOf(currentCategoryId)
            }

            WikiRepository.createSpace(post)

            // Reached only after createSpace returns normally; if it throws, createEvent stays at
            // LOADING.
            createEvent.postValue(State.FINISHED)
        }
    }
}
