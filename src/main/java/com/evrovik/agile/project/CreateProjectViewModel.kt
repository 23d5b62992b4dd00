/*
 * Backs the project-creation form. Field text collects in requestMap, while sourceLiveData
 * combines the signed-in user, the team and the categories that user administers into a
 * CreateProjectConfig. That config holds the chosen members, the category options and the current
 * category. Category switches and member edits repost the config with the current user first, and
 * createProject validates the form, builds one request from both sources and reports LOADING, then
 * FINISHED, through createEvent. A separate row path uses selectedUsers: loadContent fills the
 * delegated recycler data with overview, member and add rows.
 */
package com.evrovik.agile.project

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.State
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectUsers
import com.evrovik.base.widgets.selector.OrganizationType
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.livedata.extension.notifyChanged
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and uses its result as the delegate implementation.
 */
private fun findDefaultDelegate(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Scans every companion function and each of its annotations; the first function annotated
    // Default whose declared return type is a RecyclerViewViewModel subtype is called with the
    // companion instance as receiver, and its result is returned at once.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function matches; because the delegate is built
    // while the view model is constructed, this throw fails that construction.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

open class CreateProjectViewModel : ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {

    /**
     * Starts false and is handed, with repeated values filtered out, to controlledBy on
     * sourceLiveData.
     */
    val transitionEnd = MutableLiveData(false)
    val createEvent = MutableLiveData<State>()

    /**
     * Holds form text keyed by the caller's tag, and a later save under the same tag replaces the
     * earlier text; createProject reads the keys name, identifier, description, visibility and
     * template_type.
     */
    val requestMap = mutableMapOf<String, String>()

    /**
     * Emits the stored current user once the shared room is ready; refreshSelectedCategory and
     * addUsers dereference its value with !!, so they need it loaded first.
     */
    internal val meUser = liveData(authScope.coroutineContext) {
        val teamRoom = sharedRoom.await()
        emit(teamRoom.userDao().getMe())
    }

    private val teamSelect = liveData(authScope.coroutineContext) {
        emit(TeamDataRepository.getTeamData())
    }.map {
        // The team option uses OrganizationType.TEAM.value as its id, and refreshSelectedCategory
        // and createProject test that id to tell the team apart from a category.
        Select(OrganizationType.TEAM.value, "#6698FF", it.name, null)
    }

    private val categories = liveData(authScope.coroutineContext) {
        emit(BaseRepository.getUserCategories())
    }.map {
        val categories = mutableListOf<JSONObject>()
        // Each element under value becomes its own JSONObject through currentJson inside the
        // callback, giving one list entry per category.
        Parser(ParserData(JsonDsl(), it)).get("value") {
            categories.add(currentJson())
        }
        categories
    }

    val sourceLiveData: MutableLiveData<CreateProjectConfig> =
        meUser.combineLiveData(teamSelect, categories) { user, select, categoryList ->
            if (user != null && select != null && categoryList != null) {
                val categorySelects = mutableListOf<Select>()
                val meCategories = mutableListOf<JSONObject>()
                val meUid = user.id
                categoryList.forEach { indexJsonObject ->
                    // keep the categories whose admins include the current user
                    Parser(ParserData(JsonDsl(), indexJsonObject)).compareTo("admin_uids") { adminUids ->
                        if (adminUids is JSONArray) {
                            // admin_uids entries are compared as strings with the user's id, and
                            // the category is added once for each entry that matches.
                            for (i in 0 until adminUids.length()) {
                                if (adminUids.get(i).toString() == meUid) {
                                    meCategories.add(indexJsonObject)
                                }
                            }
                        }
                    }
                }
                categorySelects.clear()
                // The team option always comes first, so categorySelects[0] makes the form start
                // on team scope; with two administered categories, for example, the list is team,
                // first, second.
                categorySelects.add(select)
                categorySelects.addAll(meCategories.map { category ->
                    val parser = Parser(ParserData(JsonDsl(), category))
                    // A missing field becomes an empty string rather than null.
                    val id = parser.operation.directReturn("_id", String::class) ?: ""
                    val name = parser.operation.directReturn("name", String::class) ?: ""
                    val avatar = parser.operation.directReturn("avatar", String::class) ?: ""
                    Select(id, "", name, avatar)
                })
                val selectedUsers = mutableListOf<User>()
                selectedUsers.clear()
                selectedUsers.add(0, user)
                postValue(CreateProjectConfig(selectedUsers, categorySelects, categorySelects[0]))
            }
        }.controlledBy(transitionEnd.distinctUntilChanged()).mutable()

    fun saveEditText(tag: String, text: String) {
        requestMap[tag] = text
    }

    fun refreshSelectedCategory(select: Select) {
        // Both reads need a config already posted, since the !! throws otherwise.
        val selectedUser = sourceLiveData.value!!.selectedUser
        val meCategories = sourceLiveData.value!!.meCategories
        // Choosing the team keeps the members unchanged and only switches the category.
        if (select.id == OrganizationType.TEAM.value) {
            sourceLiveData.postValue(CreateProjectConfig(selectedUser, meCategories, select))
        } else {
            authScope.launch {
                val groupUsers =
                    BaseRepository.getUserGroups().find { it.first.id == select.id }?.second
                        ?: listOf()
                // For a category, members are cut to those also in that group and ordered as the
                // group lists them, matched by User equality. An unknown group gives an empty
                // list, which leaves only the current user.
                val users = groupUsers.intersect(selectedUser.toSet()).toMutableList()
                // the current user is always placed first
                if (users.contains(meUser.value!!)) {
                    val index = users.indexOf(meUser.value!!)
                    val user = users[index]
                    users[index] = users[0]
                    users[0] = user
                } else {
                    users.add(0, meUser.value!!)
                }
                sourceLiveData.postValue(CreateProjectConfig(users, meCategories, select))
            }
        }
    }

    internal fun addUsers(userIds: List<String>) {
        authScope.launch {
            val result = sharedRoom.await().userDao().getUsers(userIds).toMutableList()
            // Drops the first loaded user whose id is the current user's, then puts the stored
            // meUser in front, so the current user leads whether or not its id was picked.
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == this@CreateProjectViewModel.meUser.value!!.id) {
                    iterator.remove()
                    break
                }
            }
            result.add(0, this@CreateProjectViewModel.meUser.value!!)
            refreshSourceLiveData(result)
        }
    }

    internal fun removeUser(user: User) {
        // The member rows' list (the settings page's members) loses the user too.
        selectedUsers.value?.let { users -> selectedUsers.postValue(users.filter { it.id != user.id }) }
        // Removes the first member with that id from the config's own list in place, then reposts
        // that same list object inside a new config; without a config, nothing happens.
        sourceLiveData.value?.selectedUser?.apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == user.id) {
                    iterator.remove()
                    break
                }
            }
            refreshSourceLiveData(this)
        }
    }

    internal fun refreshSourceLiveData(users: MutableList<User>) {
        // Keeps the categories and current category and replaces only the members; postValue
        // delivers the new config to observers later, on the main thread.
        sourceLiveData.value!!.apply {
            sourceLiveData.postValue(
                CreateProjectConfig(
                    users,
                    this.meCategories,
                    this.currentCategory
                )
            )
        }
    }

    fun createProject() {
        // The checks run in this order and stop at the first failure with a short toast: empty
        // name, empty identifier, identifier pattern, identifier length.
        if (requestMap["name"].isNullOrEmpty()) {
            Toast.makeText(
                Elnonia.applicationContext,
                R.string.project_name_empty_alert.stringRes(),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (requestMap["identifier"].isNullOrEmpty()) {
            Toast.makeText(
                Elnonia.applicationContext,
                R.string.project_identifier_empty_alert.stringRes(),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Accepts only digits, uppercase letters and hyphens, so "ab-1" fails on its lowercase
        // letters.
        if (!Regex("^[0-9A-Z-]+\$").matches(requestMap["identifier"]!!)) {
            Toast.makeText(
                Elnonia.applicationContext,
                R.string.project_identifier_rule.stringRes(),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Up to 15 characters pass; "ABCDEFGHIJKLMNOP" has 16 and is rejected.
        if (requestMap["identifier"]!!.length > 15) {
            Toast.makeText(
                Elnonia.applicationContext,
                R.string.project_identifier_length_limit_alert.stringRes(),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // LOADING is posted before the coroutine starts, and FINISHED only after createProject
        // returns, so a throw there leaves the state at LOADING.
        createEvent.postValue(State.LOADING)
        authScope.launch {
            val request = mutableMapOf<String, Any>().apply {
                put("color", "#56ABFB")
                requestMap["description"]?.let {
                    put("description", it)
                }
                requestMap["identifier"]?.let {
                    put("identifier", it)
                }
                requestMap["name"]?.let {
                    put("name", it)
                }
                requestMap["visibility"]?.let {
                    // Visibility is kept as text and sent as an Int, and toInt throws on
                    // non-numeric text.
                    put("visibility", it.toInt())
                }
                requestMap["template_type"]?.let {
                    // Each known template adds its name and an icon, while any other value adds
                    // neither key.
                    when (it) {
                        "kanban" -> {
                            put("template_type", "kanban")
                            put("icon", "kanban-square-fill")
                        }
                        "waterfall" -> {
                            put("template_type", "waterfall")
                            put("icon", "gantt-square-fill")
                        }
                        "scrum" -> {
                            put("template_type", "scrum")
                            put("icon", "scrum-fill")
                        }
                        "hybrid" -> {
                            put("template_type", "hybrid")
                            put("icon", "hybrid-square-fill")
                        }
                    }
                }
                sourceLiveData.value!!.currentCategory.id.also {
                    // Team scope sends 1 with no group ids, and a category sends 2 with its id as
                    // the only user_group_ids entry.
                    val scopeType = if (it == OrganizationType.TEAM.value) 1 else 2
                    put("scope_type", scopeType)
                    if (get("scope_type") == 2) {
                        put("user_group_ids", listOf(it))
                    }
                }
                // Every chosen member, the current user included, is sent as type 1 with its id.
                sourceLiveData.value!!.selectedUser.map {
                    mapOf<String, Any>("type" to 1, "id" to it.id)
                }.also {
                    put("members", it)
                }
            }

            AgileRepository.createProject(request)
            createEvent.postValue(State.FINISHED)
        }
    }

    /**
     * The form's rows as a list (the settings page shows them): the overview row, the chosen
     * members and the add entry. The create page lays its form out itself and reads none of these.
     */
    open val overviewViewModel: ProjectOverviewViewModel by lazy { ProjectOverviewViewModel() }

    /** The members chosen in the rows; each change lists the rows again (loadContent). */
    open val selectedUsers: MutableLiveData<List<User>> = MutableLiveData()

    /**
     * Stays null until setMe runs; until then getMe builds a placeholder from the auth record.
     */
    private var me: User? = null

    fun setMe(user: User) {
        me = user
    }

    /** The signed-in user: as stored, else (not stored yet) by the signed-in account's id. */
    fun getMe(): User = me ?: User(tryGetCurrentAuthRecord()?.userId.orEmpty(), "", "", "")

    /** The current user leads the members and cannot be removed; the others can. */
    open fun loadContent(selectedUsers: List<User>) {
        // Rebuilds the list on every call: the overview row, the current user's row if its id is
        // present, the others in their given order, then the add entry; for example, [B, me, C]
        // yields overview, me, B, C, add.
        recyclerViewData.value.clear()
        recyclerViewData.value.add(overviewViewModel)
        selectedUsers.firstOrNull { it.id == getMe().id }?.let { recyclerViewData.value.add(UserItemViewModel(it, false) {}) }
        // Each removable row calls removeUser, which filters selectedUsers and also edits the
        // members in sourceLiveData.
        selectedUsers.filter { it.id != getMe().id }.forEach { recyclerViewData.value.add(UserItemViewModel(it, true) { removeUser(it) }) }
        recyclerViewData.value.add(AddUserItemViewModel { addUsers() })
        // Sends one notification after all the in-place edits.
        recyclerViewData.notifyChanged()
    }

    /** The page that shows the rows (the settings page hands itself in); the add entry's picker opens over it. */
    var page: Fragment? = null

    /** The add entry: the team's user picker, over [page]; the picked users join the members. */
    fun addUsers() {
        // With no page set, no picker opens.
        val fragment = page ?: return
        selectUsers(fragment, selectedUsers.value.orEmpty().map { it.id }) { ids ->
            authScope.launch {
                // Members are read again when the picker returns, so changes made while it was
                // open are kept.
                val users = selectedUsers.value.orEmpty()
                // Picked users already among the members, matched by id, are skipped, so the new
                // ones are appended without repeats.
                val added = sharedRoom.await().userDao().getUsers(ids).filter { user -> users.none { it.id == user.id } }
                selectedUsers.postValue(users + added)
            }
        }
    }
}
