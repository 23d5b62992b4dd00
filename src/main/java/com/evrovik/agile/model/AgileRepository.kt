/*
 * Gives the agile screens one set of suspend calls over two local Room databases and the server.
 * Reads come from DAOs of the awaited agileRoom and sharedRoom, while writes and refreshes go
 * through request(AgileServices::class), whose block runs with the service as receiver. Many
 * methods hand out a Room LiveData first and then start a server load that is given the same DAO
 * or LiveData, so observers see the cached rows before the load runs. Other methods create an
 * empty holder (a Var, list, map or MutableLiveData), let the service block fill it, and read it
 * only after request returns, falling back to false, null or an empty value. List screens page
 * through pagingLiveData and are cached under the gzip of WorkItemLocation.toString() or under a
 * selector string built from menu and keywords.
 */
package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import com.evrovik.agile.model.data.FullProject
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.Scene
import com.evrovik.agile.model.database.AgileRoom
import com.evrovik.agile.model.database.PhaseDeliverableDao
import com.evrovik.agile.model.database.PhaseItemDependencyDao
import com.evrovik.agile.model.database.ProjectDao
import com.evrovik.agile.model.database.ProjectWidgetDao
import com.evrovik.agile.model.database.SprintDao
import com.evrovik.agile.model.database.StageDao
import com.evrovik.agile.model.database.VersionDao
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.CommentDao
import com.evrovik.base.model.SharedRoom
import com.evrovik.base.model.UserDao
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import org.json.JSONObject
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.firstPageFilter
import com.evrovik.base.network.Response
import com.evrovik.agile.model.data.WorkloadOverview
import kotlin.jvm.internal.Ref
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.gzip
import com.evrovik.base.tools.toMap
import androidx.lifecycle.liveData
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.KanbanInfo
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.getOptions
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.pagingLiveData
import org.json.JSONArray
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.agile.model.data.PropertyKanban
import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.model.CommentApplication
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.data.Tag
import com.caverock.androidsvg.SVG
import com.evrovik.base.model.data.User
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.agile.model.data.WorkItemRelationGroup
import com.evrovik.base.model.data.File
import com.evrovik.base.tools.getLiveSearchResult
import androidx.lifecycle.switchMap
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.WorkItemTrend
import java.util.UUID
import androidx.lifecycle.map
import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.WorkItemDependencyWithGroup
import com.evrovik.agile.model.data.WorkItemTypeScope
import com.evrovik.agile.model.data.toKanbanItem
import com.evrovik.agile.model.data.parseDependencyListToWithGroup
import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.BaseRepository
import com.evrovik.agile.model.data.toPhaseType
import com.evrovik.base.network.currentJson

object AgileRepository {

    /**
     * Default property keys that the private pagingLiveData passes on as shouldParseProps. Every
     * list there uses this set except the trash list, which brings its own set with deleted_at and
     * deleted_by.
     */
    internal val listWorkItemProperties = hashSetOf(
        "title",
        "type",
        "identifier",
        "start",
        "due",
        "assignee",
        "state_id"
    )

    /**
     * Each private getter suspends until its database is ready and then returns one DAO.
     * commentDao and userDao come from sharedRoom; the others come from agileRoom.
     */
    private suspend fun projectDao(): ProjectDao {
        return agileRoom.await().projectDao()
    }

    private suspend fun workItemDao(): WorkItemDao {
        return agileRoom.await().workItemDao()
    }

    private suspend fun commentDao(): CommentDao {
        return sharedRoom.await().commentDao()
    }

    private suspend fun sprintDao(): SprintDao {
        return agileRoom.await().sprintDao()
    }

    private suspend fun userDao(): UserDao {
        return sharedRoom.await().userDao()
    }

    private suspend fun versionDao(): VersionDao {
        return agileRoom.await().versionDao()
    }

    private suspend fun stageDao(): StageDao {
        return agileRoom.await().stageDao()
    }

    private suspend fun deliverableDao(): PhaseDeliverableDao {
        return agileRoom.await().deliverableDao()
    }

    private suspend fun dependencyDao(): PhaseItemDependencyDao {
        return agileRoom.await().dependencyDao()
    }

    private suspend fun projectWidgetDao(): ProjectWidgetDao {
        return agileRoom.await().projectWidgetDao()
    }

    /**
     * Reads only the stored projects and makes no server call; updateProjects is the call that
     * rewrites the rows this LiveData follows.
     */
    suspend fun fetchProjects(): LiveData<List<Project>> {
        return agileRoom.await().projectDao().getLiveProjects()
    }

    /**
     * The server list from getProjects is handed whole to replaceProjectsTransaction, so observers
     * of fetchProjects see the stored result once the dao call finishes.
     */
    suspend fun updateProjects() {
        val dao = agileRoom.await().projectDao()
        dao.replaceProjectsTransaction(getProjects())

    }

    suspend fun changeProjectFavouriteState(project: Project): Boolean {
        return request(AgileServices::class) { this.changeProjectFavouriteState(project) }
    }

    internal suspend fun getProjects(): List<Project> {
        // GetProjectsBody is an invokable object applied to the service receiver, and its result
        // becomes the return value of request.
        return request(AgileServices::class) { GetProjectsBody()(this) }
    }

    /**
     * The order matters here. The cached LiveData is taken and passed to returnLiveData before the
     * network call, so a caller can start observing stored data while loadProject runs with the
     * dao. The same LiveData is then returned.
     */
    suspend fun getProjectById(
        id: String,
        returnLiveData: suspend (LiveData<FullProject>) -> Unit = {}
    ): LiveData<FullProject> {
        val dao = agileRoom.await().projectDao()
        val data = dao.getFullProject(id)
        returnLiveData(data)
        request(AgileServices::class) { this.loadProject(id, dao) }
        return data
    }

    suspend fun getProject(projectId: String): JSONObject {
        // projectBlock fills the holder during the request. An unset holder yields a new empty
        // JSONObject rather than null, so callers cannot tell "no data" from an empty project.
        val v = Var<JSONObject>()
        request(AgileServices::class) { this.projectBlock(projectId, v) }
        return v.value ?: JSONObject()
    }

    suspend fun getProjectScenes(
        projectId: String,
        componentKey: String,
        componentId: String
    ): List<Scene> {
        // The service fills this list while request runs. The cache is touched only after request
        // returns.
        val list = ArrayList<Scene>()

        request(AgileServices::class) {
            this.loadProjectScenes(
                projectId = projectId,
                componentId = componentId,
                scenes = list,
                componentKey = componentKey
            )
        }

        // Replace the cached scenes of this component with the fetched ones
        agileRoom.await().apply {
            // The delete and the save run in one Room transaction, so observers never see the
            // component without its scenes between the two steps. An empty fetched list still
            // deletes the old rows and leaves the component with no cached scenes.
            runInTransaction {
                projectDao().deleteScenesByComponentId(componentId)
                projectDao().saveScenes(list)
            }
        }

        return list
    }




    /**
     * 根据 WorkItemLocation.toString() 作为 key，来匹配 WorkItem。
     */
    @WorkerThread
    suspend fun fetchWorkItems(workItemLocation: () -> WorkItemLocation): TransactionLiveData<List<WorkItemWithProps>> {
        // The dao gets a lambda rather than a ready key, so workItemLocation() is evaluated and
        // gzipped whenever the dao asks for the key. A caller whose location changes later gets
        // the new key without calling again.
        return agileRoom.await().workItemDao().getLiveWorkItemWithPropsList { workItemLocation().toString().gzip() }
    }


    @WorkerThread
    suspend fun deleteWorkItemsCacheByLocations(locations: List<WorkItemLocation>) {
        // Keys are built with the same toString().gzip() as in fetchWorkItems, so a location
        // deletes exactly the cache entry under which its list was stored.
        agileRoom.await().workItemDao().deleteWorkItemsCacheByLocations(locations.map {
            it.toString().gzip()
        })
    }


    /**
     * Builds the query body from a location. Each condition goes through toJson().toMap(), the
     * sort is a one-element list, and the search scopes are fixed to identifier and title. For
     * example, keyword "bug" gives "search" = {"keywords": "bug", "scopes": ["identifier",
     * "title"]}.
     */
    internal fun createCriteria(location: WorkItemLocation): Map<String, Any?> = mapOf(
        "condition_logic" to location.conditionLogic.key,
        "conditions" to location.conditions.map { condition ->
            condition.toJson().toMap()
        },
        "show_type" to location.showType,
        "group_by" to location.groupBy,
        "sorts" to listOf(
            mapOf(
                "sort_direction" to location.sortType,
                "sort_by" to location.sortBy
            )
        ), "search" to mapOf(
            "keywords" to location.keyword,
            "scopes" to listOf("identifier", "title")
        )
    )


    /**
     * The branches are tried in order, so a sceneId of "trash" wins whatever the componentKey is.
     * For plan and milestone components, "level" is written into the caller's own map before the
     * request, so that map carries the key afterwards.
     */
    internal suspend fun AgileServices.responseWorkItemByView(workItemLocation: WorkItemLocation, map: MutableMap<String, Any>): Response {
        return if (workItemLocation.sceneId == "trash") getTrashWorkItems(workItemLocation.projectId, map)
        else if (workItemLocation.componentKey == ComponentKey.PLAN.value || workItemLocation.componentKey == ComponentKey.MILESTONE.value) {
            map["level"] = 5
            getWorkItemsByComponent(workItemLocation.projectId, workItemLocation.componentKey, map)
        } else getWorkItemsByView(workItemLocation.projectId, workItemLocation.componentKey, workItemLocation.sceneId, map)
    }


    /**
     * Cache key of one kanban cell, with six parts joined by underscores. For example, project
     * "p1", scene "s1", swimlane id "l", entry id "e" and a status value give "p1_<kanban
     * key>_s1_l_e_<status>". Unlike location keys, it is not gzipped.
     */
    internal fun getKanbanBoardLocation(
        projectId: String,
        sceneId: String,
        swimlane: Swimlane,
        entry: KanbanEntry,
        entryStatus: KanbanEntryStatus
    ): String {
        return "${projectId}_${ComponentKey.KANBAN.value}_${sceneId}_${swimlane.id}_${entry.id}_${entryStatus.status}"
    }


    /**
     * Reads the cache under the cell key and nothing more; this method issues no server call.
     */
    suspend fun getKanbanWorkItems(
        projectId: String,
        sceneId: String,
        swimlane: Swimlane,
        entry: KanbanEntry,
        entryStatus: KanbanEntryStatus
    ): LiveData<List<WorkItemWithProps>> {
        val key = getKanbanBoardLocation(projectId, sceneId, swimlane, entry, entryStatus)
        val roomDatabase = getAgileRoom().await()
        val workItemDao = roomDatabase.workItemDao()
        return workItemDao.getLiveWorkItemWithPropsList(key)
    }


    suspend fun deleteWorkItem(workItemId: String) {
        request(AgileServices::class) { deleteWorkItemRecord(workItemId) }
    }


    suspend fun archiveWorkItem(workItemId: String) {
        request(AgileServices::class) {
            archiveWorkItemInDb(workItemId)
        }
    }


    // ======================
    // Live Data
    // ======================

    suspend fun fetchLiveProjectMembers(projectId: String): LiveData<List<User>> {
        // Members are stored under the location string "project_" plus the id. For example,
        // project "p1" is read from "project_p1".
        return sharedRoom.await().userDao().getLiveUsersByLocation("project_$projectId")
    }



    /**
     * Only the relation cache is read here. In this object, getRelationWorkItems is the call that
     * passes the relation dao to a server load.
     */
    suspend fun fetchRelationWorkItems(workItemId: String): LiveData<List<WorkItemRelationGroup>> {
        val dao = agileRoom.await().workItemRelationDao()
        return dao.getLiveWorkItemsByOriginId(workItemId)
    }


    /**
     * Returns whatever removeWorkItemParticipant yields through request.
     */
    suspend fun removeWorkItemParticipant(workItemId: String, userId: String) =
        request(AgileServices::class) {
            this.removeWorkItemParticipant(workItemId, userId)
        }


    /**
     * The participants are added first and the brief is read afterwards, so the refetched
     * properties include them. getWorkItemBrief opens its own request call nested inside this one,
     * and its first() throws when the answer holds no item.
     */
    suspend fun addWorkItemParticipants(workItemId: String, userIds: List<String>) =
        request(AgileServices::class) {
            addParticipants(workItemId, mapOf("user_ids" to userIds))
            // Refetch so the new participants show; MERGE keeps the other detail properties.
            agileRoom.await().workItemDao().saveProperties(workItemId, "detail", getWorkItemBrief(workItemId).properties, WorkItemDao.SavePropertiesStrategy.MERGE)
        }


    /**
     * Widgets come only from the cache here; getProjectOverView is the call that stores fetched
     * widgets for this project.
     */
    suspend fun fetchProjectOverView(projectId: String): LiveData<List<ProjectWidget>> {
        val database = agileRoom.await()
        return database.projectDao().getLiveProjectWidgetsById(projectId)
    }

    /**
     * Each call writes a newly generated random UUID for the widget, so the stored value differs
     * after every call.
     */
    suspend fun updateWidgetUuid(widgetId: String){
        agileRoom.await().projectDao().updateUuid(UUID.randomUUID().toString(), widgetId)
    }


    /**
     * SprintOptionsLoader adds into the list that also is the return value. If it adds nothing, an
     * empty list is returned.
     */
    suspend fun getSprintOptions(projectId: String): List<PropertySprint> = arrayListOf<PropertySprint>().also { list ->
        request(AgileServices::class) {
            SprintOptionsLoader(projectId, list).load(this)
        }
    }


    /**
     * Same fill-and-return pattern as getSprintOptions, but with the service's
     * getIterationPropertyOptions as the filler.
     */
    suspend fun getIterationPropertyOptions(projectId: String): List<PropertySprint> = arrayListOf<PropertySprint>().also { list ->
        request(AgileServices::class) {
            this.getIterationPropertyOptions(projectId, list)
        }
    }


    /**
     * The Var is both the apply receiver and the holder handed into the block, and .value is read
     * only after request has returned. If the service never sets it, the result is false.
     * removeRelationWorkItem, detachChildrenWorkItem and detachDependencyWorkItem use the same
     * shape.
     */
    suspend fun attachDependencyWorkItems(workItemId: String, dependencyType: Int, isPre: Int, workItemIds: List<String>): Boolean{
        return Var<Boolean>().apply{
            val result = this
            request(AgileServices::class) {
                this.attachDependencyWorkItemsAndSave(workItemId, dependencyType, isPre, workItemIds, result)
            }
        }.value ?: false
    }

    /**
     * The service method takes its arguments in a different order from this function:
     * originOrTargetId and relationId come before dependencyId. Keep that order when editing.
     */
    suspend fun detachDependencyWorkItem(dependencyId: String, originOrTargetId: String, relationId: String): Boolean{
        return Var<Boolean>().apply{
            val result = this
            request(AgileServices::class) {
                this.detachDependencyWorkItemAndDelete(originOrTargetId, relationId, dependencyId, result)
            }
        }.value ?: false
    }


    suspend fun updateDependencyWorkItem(originOrTargetId: String, relationId: String, dependencyType: Int, id: String, workItemId: String) {
        request(AgileServices::class) { this.saveDependencyWorkItem(originOrTargetId, relationId, dependencyType, id, workItemId) }
    }


    // ======================
    // Project -- Project
    // ======================

    suspend fun getProjectMemberIds(projectId: String): List<String> {
        val memberIds = mutableListOf<String>()
        return request(AgileServices::class) { this.loadProjectMemberIds(projectId, memberIds) }
    }


    suspend fun setProjectMembers(projectId: String, members: List<String>) {
        request(AgileServices::class) { this.updateProjectMembers(projectId, members) }
    }


    // ======================
    // Kanban
    // ======================

    suspend fun createKanbanWorkItem(projectId: String, sceneId: String, title: String, type: WorkItemType, swimlane: Swimlane, entry: KanbanEntry, entryStatus: KanbanEntryStatus): WorkItemWithProps {
        return request(AgileServices::class) { this.createKanbanWorkItem(projectId, type, title, sceneId, entry, swimlane, entryStatus) }
    }


    suspend fun createWorkItem(location: WorkItemLocation?, values: Map<String, @JvmSuppressWildcards Any?>) {
        // A null location is passed through unchanged to the service's createWorkItem.
        request(AgileServices::class) { this.createWorkItem(values, location) }
    }


    // ======================
    // Project
    // ======================

    suspend fun projectIdentifierExists(identifier: String): Boolean {
        return request(AgileServices::class) { this.fetchProjectIdentifierExists(identifier) }
    }


    /**
     * The dao is awaited outside the block and handed to createProject together with the body.
     */
    suspend fun createProject(requestBody: Map<String, @JvmSuppressWildcards Any?>) {
        val room = agileRoom.await().projectDao()
        request(AgileServices::class) { this.createProject(requestBody, room) }
    }


    // ======================
    // Introduction
    // ======================

    suspend fun getScrumIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("static/agile/assets/images/intro-scrum.svg")


    suspend fun getKanbanIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("static/agile/assets/images/intro-kanban.svg")


    suspend fun getWaterFallIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("static/agile/assets/images/intro-waterfall.svg")


    suspend fun getHybridIntroductionImage() =
            getProjectTypeIntroductionImage("static/agile/assets/images/intro-hybrid.svg")


    /**
     * trimEnd('/') removes any trailing slashes from the base before exactly one slash is added. A
     * base written as "B" or "B/" therefore gives "B/static/agile/assets/images/intro-scrum.svg".
     * The auth record is read on the IO dispatcher.
     */
    private suspend fun getProjectTypeIntroductionImage(path: String): SVG {
        // The images stand under the team's static server, which the signed-in account names.
        val url = withContext(Dispatchers.IO) { getCurrentAuthRecord() }.staticBaseUrl.trimEnd('/') + "/" + path
        // Callers of the four public image getters receive either a parsed SVG or an exception.
        return request(AgileServices::class) { this.loadProjectTypeIntroductionImage(url) }
    }


    // ======================
    // Work Item -- Link
    // ======================

    suspend fun removeRelationWorkItem(workItemId: String, relationId: String): Boolean {
        return Var<Boolean>().apply {
            val isSuccess = this
            request(AgileServices::class) { this.removeRelationWorkItem(workItemId, relationId, isSuccess) }
        }.value ?: false
    }


    suspend fun detachChildrenWorkItem(workItemId: String, detachId: String): Boolean {
        // Here the holder is a Var<Boolean?>. An explicit null or an unset value both give false.
        return Var<Boolean?>().apply {
            val isSuccess = this
            request(AgileServices::class) { this.detachChildrenWorkItemAndCheck(workItemId, detachId, isSuccess) }
        }.value ?: false
    }


    /**
     * The return type is whatever loadProjectMembers yields through request.
     */
    suspend fun getProjectMembers(projectId: String) =
        request(AgileServices::class) { this.loadProjectMembers(projectId) }


    // ======================
    // Setting
    // ======================

    suspend fun basicProjectSetting(projectId: String, body: Map<String, @JvmSuppressWildcards Any?>) {
        // The project dao is awaited inside the request block and passed to
        // updateBasicProjectSetting along with the id and body.
        return request(AgileServices::class) { this.updateBasicProjectSetting(projectId, body, agileRoom.await().projectDao()) }
    }


    // ======================
    // Delete
    // ======================

    suspend fun deleteProject(projectId: String): Boolean {
        // The dao is awaited first and handed to deleteProjectRecord, and the Boolean the service
        // returns becomes the result.
        return agileRoom.await().projectDao().let { projectDao ->
            request(AgileServices::class) { this.deleteProjectRecord(projectId, projectDao) }
        }
    }


    suspend fun archiveProject(projectId: String) {
        val projectDao = agileRoom.await().projectDao()
        request(AgileServices::class) { this.archiveProject(projectId, projectDao) }
    }


    /**
     * Unlike getProjectById, the cached LiveData reaches the caller only after fetchDeliverables
     * has returned, so the caller waits for the network before it can observe.
     */
    suspend fun getDeliverables(projectId: String): LiveData<List<Deliverable>> {
        val deliverableDao = agileRoom.await().deliverableDao()
        val initData = deliverableDao.getLiveDeliverableTargets(projectId)
        request(AgileServices::class) { this.fetchDeliverables(projectId) }
        return initData
    }


    suspend fun getPhaseOptions(projectId: String): List<PhaseTreeNode> {
        // phaseOptionsBlock adds the root nodes to this list, and the list is returned as it
        // stands after request.
        val roots = mutableListOf<PhaseTreeNode>()
        request(AgileServices::class) { this.phaseOptionsBlock(projectId, roots) }
        return roots
    }


    /**
     * The MutableLiveData is handed to the overload of loadWorkItemTypes that takes a LiveData;
     * getWorkItemType below uses the overload that takes a list. The returned LiveData holds no
     * value until that load posts one.
     */
    suspend fun getWorkItemTypes(projectId: String): LiveData<List<WorkItemType>> {
        val status = MutableLiveData<List<WorkItemType>>()
        request(AgileServices::class) { this.loadWorkItemTypes(projectId, status) }
        return status
    }



    suspend fun getWorkItemType(projectId: String): List<WorkItemType> {
        val typeList = mutableListOf<WorkItemType>()
        request(AgileServices::class) { this.loadWorkItemTypes(projectId, typeList) }
        return typeList
    }


    /**
     * Loads several briefs in one request. The location defaults to "detail", and every caller in
     * this object relies on that default.
     */
    private suspend fun getWorkItemBriefs(ids: List<String>, location: String = "detail"): List<FullWorkItem> {
        return request(AgileServices::class) { WorkItemBriefs(ids, location)(this) }
    }


    /**
     * first() throws NoSuchElementException when the answer holds no item, so callers get an
     * exception rather than null for a missing id.
     */
    internal suspend fun getWorkItemBrief(id: String): FullWorkItem {
        return getWorkItemBriefs(listOf(id)).first()
    }


    suspend fun setTitle(workItemId: String, title: String, location: String = "detail") {
        // SetTitleCoroutine is built with the values and then executed against the service
        // receiver.
        request(AgileServices::class) { SetTitleCoroutine(workItemId, title, location).execute(this) }
    }


    suspend fun setState(workItemId: String, state: State, location: String = "detail"): JSONArray? {
        // The request fills this holder with the inoperable list, so it is read only after request
        // returns; it stays null when the state could be set.
        val currentVersion = Var<JSONArray>()
        request(AgileServices::class) { SetStateCoroutine(state, workItemId, currentVersion, location).execute(this) }
        return currentVersion.value
    }



    /**
     * loadWorkItems takes the service as an explicit first argument. A holder left null or unset
     * gives a new empty JSONObject.
     */
    suspend fun getWorkItems(requestMap: Map<String, Any>): JSONObject =  Var<JSONObject?>().apply {
        val result = this
        request(AgileServices::class) {
            loadWorkItems(this, requestMap, result)
        }
    }.value ?: JSONObject()



    suspend fun getWorkItemDependency(workItemId: String): LiveData<List<WorkItemDependencyWithGroup>> {
        // The Room list passes through DependencyListMapper with androidx map. Each cache emission
        // is transformed on the main thread before observers see it.
        val liveData = agileRoom.await().dependencyDao()
            .getLiveDependenciesByWorkItemId(workItemId).map(DependencyListMapper)

        // Refresh the cached dependencies from the server; the returned live data follows the cache
        request(AgileServices::class) {
            this.loadWorkItemDependency(workItemId)
        }
        return liveData
    }



    /**
     * 根据 WorkItemLocation.toString() 作为 key，来匹配 WorkItem。
     */
    @WorkerThread
    suspend fun fetchInheritedWorkItems(workItemLocation: () -> WorkItemLocation): TransactionLiveData<List<InheritWorkItemWithProps>> {
        // The dao gets AgileRepositoryFetchInheritedWorkItems built from the location lambda in
        // place of a key string.
        return agileRoom.await().workItemDao().getLiveInheritedWorkItemWithPropsList(AgileRepositoryFetchInheritedWorkItems(workItemLocation))
    }

    /**
     * 从视图获取工作项，并且支持分页加载更多。
     */
    fun getWorkItemsByScene(sourceLiveData: MutableLiveData<List<InheritWorkItemWithProps>>, workItemLocation: () -> WorkItemLocation, saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit, saveResponse: (Response) -> Unit = {}, pageSize: Int = 50): PagingLiveData<InheritWorkItemWithProps> {
        // This is the only paging list in this object that passes a quickPost and a saveResponse.
        // quickPost is WorkItemsBySceneUpdater built on the same sourceLiveData, and it receives
        // the page index with the parsed FullWorkItem list. Pages hold 50 items unless pageSize is
        // given.
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = saveConditionsWithData,
            saveResponse = saveResponse,
            quickPost = WorkItemsBySceneUpdater(sourceLiveData)
        )
    }

    /**
     * 瀑布流看板展开表格中的所有工作项。
     */
    fun getWaterfallTableWorkItemsByScene(sourceLiveData: MutableLiveData<List<WorkItemWithProps>>, workItemLocation: () -> WorkItemLocation, pageSize: Int = 50, saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit): PagingLiveData<WorkItemWithProps> {
        // Uses the default property set and no quickPost, so only the sourceLiveData and the
        // conditions callback see each page.
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = saveConditionsWithData
        )
    }

    /**
     * 将瀑布流展开表格中，所有的里程碑下所有的工作项作为数据源。
     */
    @WorkerThread
    suspend fun getWaterfallMilestoneWorkItems(workItemLocation: () -> WorkItemLocation, pageSize: Int = 50): PagingLiveData<WorkItemWithProps> {
        // Unlike fetchWorkItems, the gzip key is computed once here, so later changes of the
        // location do not move this source. Conditions from pages are discarded by the no-op
        // callback.
        val source = agileRoom.await().workItemDao().getLiveWorkItemWithPropsList(workItemLocation().toString().gzip())
        return pagingLiveData(
            sourceLiveData = source,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = { _, _ -> }
        )
    }

    /**
     * 回收站。
     */
    fun getTrashWorkItems(sourceLiveData: MutableLiveData<List<WorkItemWithProps>>, workItemLocation: () -> WorkItemLocation, pageSize: Int = 50): PagingLiveData<WorkItemWithProps> {
        // The trash list parses deleted_at and deleted_by in place of the default start, due,
        // assignee and state_id. Conditions are ignored here as well.
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = { _, _ -> },
            shouldParseProps = hashSetOf("title", "type", "identifier", "deleted_at", "deleted_by")
        )
    }

    /**
     * Turns the options into the base paging helper. The first page is filtered to pageSize, and
     * each page index runs a PagingPageLoader inside its own request, with every option forwarded.
     * Defaults give an empty extra query, no-op callbacks and listWorkItemProperties.
     */
    private fun <T> pagingLiveData(
        sourceLiveData: MutableLiveData<List<T>>,
        pageSize: Int,
        workItemLocation: () -> WorkItemLocation,
        saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit,
        saveResponse: (Response) -> Unit = {},
        quickPost: (Int, List<FullWorkItem>) -> Unit = { _, _ -> },
        extraQuery: () -> Map<String, Any> = { emptyMap() },
        shouldParseProps: HashSet<String> = listWorkItemProperties
    ): PagingLiveData<T> {

        // The call is fully qualified so that it reaches the base function. An unqualified
        // pagingLiveData inside this object would resolve first to this private member of the same
        // name.
        return com.evrovik.base.model.pagingLiveData<T>(
            sourceLiveData = sourceLiveData,
            filter = firstPageFilter(pageSize),
            pagingRequest = { page ->
                request(AgileServices::class) {
                    PagingPageLoader(
                        workItemLocation = workItemLocation,
                        pageIndex = page,
                        pageSize = pageSize,
                        shouldParseProps = shouldParseProps,
                        sourceLiveData = sourceLiveData,
                        quickPost = quickPost,
                        saveResponse = saveResponse,
                        extraQuery = extraQuery,
                        saveConditionsWithData = saveConditionsWithData
                    )(this)
                }
            }
        )
    }

    suspend fun getKanbanInfo(
        authScope: AuthScope,
        projectId: String,
        sceneId: String
    ): KanbanInfo {
        val room = getAgileRoom().await()
        val kanbanWorkItemDao = room.workItemDao()
        // Board-wide key made of the first three parts of getKanbanBoardLocation's cell key, so it
        // never equals a cell key.
        val key = "${projectId}_${ComponentKey.KANBAN.value}_${sceneId}"
        // The cast throws ClassCastException when the AuthScope is not also a CoroutineScope. Both
        // children are then started in that scope, so they follow its lifetime rather than the
        // caller's.
        val scope = authScope as CoroutineScope

        // The kanban work items are loaded in the background while the kanban info is fetched.
        scope.launch {
            // Nothing waits on this job. getKanbanInfo can return before the work items are saved.
            saveKanbanWorkItems(key, projectId, sceneId, kanbanWorkItemDao)
        }

        val kanbanResponseDeferred = scope.async {
            requestKanbanResponse(projectId, sceneId)
        }

        val kanbanInfo = Var<KanbanInfo>()
        // Only the info request is awaited; its data is then parsed under "value" into the holder.
        val response = kanbanResponseDeferred.await()

        Parser(ParserData(JsonDsl(), response.data)).invoke("value", KanbanInfoParser(kanbanInfo))

        // When KanbanInfoParser leaves the holder empty, a plain Exception with no message is
        // thrown instead of returning null.
        return kanbanInfo.value ?: throw Exception()
    }

    /**
     * Same order as getProjectById: the cached LiveData is handed to returnLiveData before the
     * load. A null location becomes "" for both the cache lookup and the load.
     */
    suspend fun getWorkItemWithProperties(
        id: String,
        location: String?,
        returnLiveData: suspend (LiveData<WorkItemWithProps>) -> Unit = { }
    ): LiveData<WorkItemWithProps?> {
        val roomDatabase = getAgileRoom().await()
        val workItemDao = roomDatabase.workItemDao()

        val liveData = workItemDao.getLiveWorkItemWithProperties(id, location ?: "")
        returnLiveData(liveData)

        request(AgileServices::class) {
            // loadWorkItemWithProperties takes the service as its first argument, along with the
            // same LiveData and dao the caller observes.
            loadWorkItemWithProperties(this, id, location ?: "", liveData, workItemDao)
        }

        return liveData
    }

    suspend fun getWorkItemChildren(
        id: String,
        location: String?,
        childrenWorkItemTypes: suspend (List<WorkItemType>) -> Unit = { }
    ): LiveData<List<WorkItemWithProps>> {
        val workItemTypes = ArrayList<WorkItemType>()
        val room = getAgileRoom().await()
        val dao = room.workItemDao()

        // The cache key here is the location string itself (or ""), not the work item id.
        val liveData = dao.getLiveWorkItemWithPropsList(location ?: "")
        request(AgileServices::class) {
            // The loader gets the caller's childrenWorkItemTypes callback and a fresh empty list.
            this.loadWorkItemChildren(id, childrenWorkItemTypes, workItemTypes, location ?: "")
        }

        return liveData
    }

    /**
     * Reads the stored options of one property and makes no server call; getOptions applies
     * optionStyle to the stored rows.
     */
    suspend fun fetchPropertyOptions(
        propertyId: String,
        optionStyle: Int?
    ): List<Option> {
        val room = getAgileRoom().await()
        val dao = room.workItemDao()
        val optionWithStyleList = dao.getPropertyOptions(propertyId)
        return optionWithStyleList.getOptions(optionStyle)
    }

    /**
     * The liveData builder runs this block only when the returned LiveData gets an active
     * observer, not at the moment getFullComments is called.
     */
    fun getFullComments(workItemId: String): LiveData<List<FullComment>> = liveData {
        val room = getAgileRoom().await()
        val dao = room.workItemDao()

        // The Room source is emitted; later changes to the stored comments are emitted too.
        emitFullComments(workItemId)
    }


    suspend fun getSprintByStatus(projectId: String, pageSize: Int = 50, status: Int? = null): PagingLiveData<Sprint> {
        val sprintDao = agileRoom.await().sprintDao()
        // The base paging helper takes a MutableLiveData, so the dao's LiveData is cast to it at
        // 758. The cast is unchecked and passes only if the dao really returns that type.
        val core = sprintDao.getLiveSprintsByProject(projectId)

        @Suppress("UNCHECKED_CAST")
        val source = core as MutableLiveData<List<Sprint>>
        return com.evrovik.base.model.pagingLiveData(source) { page ->
            SprintByStatusRequest(projectId, pageSize, status, source, sprintDao).load(page)
        }
    }

    /**
     * stages defaults to an empty array. Both daos go to VersionsByStages, whose invoke serves as
     * the page request, and returnLiveData is forwarded to the base helper.
     */
    suspend fun getVersionsByStages(projectId: String, stages: Array<String> = arrayOf(),
                                    returnLiveData: suspend (PagingLiveData<Version>) -> Unit = {}): PagingLiveData<Version> {
        val versionDao = agileRoom.await().versionDao()
        val stageDao = agileRoom.await().stageDao()

        return com.evrovik.base.model.pagingLiveData(
            @Suppress("UNCHECKED_CAST")
            (versionDao.getLiveVersionsByProject(projectId) as MutableLiveData<List<Version>>),
            returnLiveData = returnLiveData,
            pagingRequest = VersionsByStages(projectId, stages, versionDao, stageDao)::invoke
        )
    }

    suspend fun setAssignee(workItemId: String, assigneeId: String?, location: String = "detail") {
        request(AgileServices::class) {
            // A null assigneeId is passed to updateAssignee as it is.
            updateAssignee(workItemId, assigneeId, location)
        }
    }

    suspend fun setDateTime(workItemId: String, rawKey: String, propertyDate: PropertyDate, location: String = "detail") {
        request(AgileServices::class) {
            // rawKey names the date property being set, and propertyDate carries its new value.
            updateDateTime(workItemId, rawKey, propertyDate, location)
        }
    }

    suspend fun setProperty(property: Property, requestValue: Any?, location: String = "detail") {
        request(AgileServices::class) {
            // Same execute pattern as setTitle, with the raw requestValue handed over untouched.
            SetPropertyCoroutine(property, requestValue, location).execute(this)
        }
    }

    internal suspend fun deleteWorkItemsInDBAfterDelete(response: Response) {
        val workItemDao = agileRoom.await().workItemDao()
        // Remove the deleted work items listed under "value" from the local database
        val ids = mutableListOf<String>()
        // Every entry under "value" that carries a "key" string adds that id; entries without one
        // are skipped. For example, [{"key":"a"},{"key":"b"},{}] deletes a and then b, one dao
        // call each and outside any transaction.
        Parser(ParserData(JsonDsl(), response.data)).get("value") {
            operation.directReturn("key", String::class)?.let { ids.add(it) }
        }
        ids.forEach { workItemDao.deleteWorkItem(it) }
    }


    /**
     * 根据场景获取工作项位置
     *
     * @param projectId 项目 id
     * @param componentKey 组件 key
     * @param componentId 组件 id
     * @param sceneId 场景 id
     * @param extra 附加参数
     */
    suspend fun getLocationByScene(
        projectId: String,
        componentKey: String,
        componentId: String,
        sceneId: String,
        extra: String
    ): WorkItemLocation? {
        // Returns null when locationBySceneBlock sets nothing in the holder.
        val result = Var<WorkItemLocation>()
        request(AgileServices::class) {
            locationBySceneBlock(projectId, componentId, sceneId, result, componentKey, extra)
        }
        return result.value
    }

    /**
     * The three metadata calls differ only in which service call they make: sprint, trash or
     * component.
     */
    suspend fun saveProjectPropertiesMetadataForSprint(projectId: String, sprintId: String): List<WorkItemProperty> =
        request(AgileServices::class) {
            this.saveProjectPropertiesMetadataForSprint(projectId, sprintId)
        }

    suspend fun saveProjectPropertiesMetadataForTrash(projectId: String): List<WorkItemProperty> =
        request(AgileServices::class) {
            this.saveProjectPropertiesMetadataForTrash(projectId)
        }

    suspend fun saveProjectPropertiesMetadata(projectId: String, componentKey: String, componentId: String): List<WorkItemProperty> =
        request(AgileServices::class) {
            this.saveProjectPropertiesMetadata(projectId, componentKey, componentId)
        }

    /**
     * 解析响应中的属性，保存属性选项并返回属性列表
     */
    internal suspend fun savePropertiesMetadata(response: Response): List<WorkItemProperty> {
        val propertyOptions = mutableListOf<PropertyOptions>()
        val properties = mutableListOf<WorkItemProperty>()
        Parser(ParserData(JsonDsl(), response.data))
            .get("value", PropertyMetadataParser(properties, propertyOptions))
        // Saved only after the whole "value" array is parsed. An empty array still calls
        // savePropertyOptionsList, with an empty list.
        agileRoom.await().workItemDao().savePropertyOptionsList(propertyOptions)
        return properties
    }

    /**
     * 获取 selectable states
     */
    suspend fun getSelectableStates(workItemId: String): List<State> {
        // As in the tag and version option getters below, the list is filled inside request and
        // returned as it stands afterwards. It is empty if the loader adds nothing.
        val result = mutableListOf<State>()
        request(AgileServices::class) {
            loadSelectableStates(workItemId, result)
        }
        return result
    }

    /**
     * 项目下所有可用的状态
     */
    suspend fun getProjectSelectableStates(projectId: String): List<Option> {
        // Fills Option entries rather than State, for the whole project and not one work item.
        val ret = mutableListOf<Option>()
        request(AgileServices::class) {
            loadProjectSelectableStates(projectId, ret)
        }
        return ret
    }


    /**
     * 获取项目标签
     */
    suspend fun getTags(projectId: String): List<Tag> {
        val ret = mutableListOf<Tag>()
        request(AgileServices::class) {
            TagsLoader(projectId, ret).load(this)
        }
        return ret
    }

    /**
     * 获取版本可选项
     */
    suspend fun getVersionOptions(projectId: String): List<Pair<Version, Stage>> {
        // Each entry pairs a version with its stage, in the order VersionOptionsLoader adds them.
        val ret = mutableListOf<Pair<Version, Stage>>()
        request(AgileServices::class) {
            VersionOptionsLoader(projectId, ret)(this)
        }
        return ret
    }

    /**
     * 版本属性可选项
     */
    suspend fun getVersionPropertyOptions(projectId: String): List<PropertyVersion> {
        val ret = mutableListOf<PropertyVersion>()
        request(AgileServices::class) {
            VersionPropertyOptionsLoader(projectId, ret)(this)
        }
        return ret
    }

    suspend fun sendComment(workItemId: String, contentParam: CommentParam) {
        // Comments on work items go through BaseRepository with the AGILE application and the
        // WORK_ITEMS element. sendPhaseComment and deletePhaseComment use the PHASE element.
        BaseRepository.sendComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, workItemId, contentParam)
    }

    suspend fun deleteComment(workItemId: String, commentId: String) {
        BaseRepository.deleteComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, workItemId, commentId)
    }

    suspend fun reaction(element: CommentElement, foreignId: String, commentId: String, type: Int, isPut: Boolean) {
        // Unlike send and delete, the element is chosen by the caller, so reactions can target
        // elements other than work items.
        BaseRepository.reaction(CommentApplication.AGILE, element, foreignId, commentId, type, isPut)
    }

    /**
     * The page size defaults to 20, not 50. WorkItemsBySprintLoader built from the location
     * supplies the extra query of every page.
     */
    fun getWorkItemsBySprint(
        sourceLiveData: MutableLiveData<List<InheritWorkItemWithProps>>,
        location: () -> WorkItemLocation,
        saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit,
        pageSize: Int = 20
    ) : PagingLiveData<InheritWorkItemWithProps> {
        return pagingLiveData(
            sourceLiveData,
            pageSize,
            location,
            saveConditionsWithData,
            extraQuery = WorkItemsBySprintLoader(location)
        )
    }


    // =========================
    // 版本关联任务
    // =========================
    suspend fun getWorkItemsByVersion(location: WorkItemLocation, returnLiveData: suspend (LiveData<List<InheritWorkItemWithProps>>) -> Unit): LiveData<List<InheritWorkItemWithProps>> {
        // Unlike fetchWorkItems, the key is computed once and the dao's lambda returns that fixed
        // value.
        val json = location.toString().gzip()
        val workItemDao = agileRoom.await().workItemDao()
        val databaseLiveData = workItemDao.getLiveInheritedWorkItemWithPropsList { json }
        // 返回外部观察者
        returnLiveData.invoke(databaseLiveData)
        request(AgileServices::class) {
           loadWorkItemsByVersion(this, location, json, databaseLiveData)
        }
        return databaseLiveData
    }

    // =========================
    // 工作项选择器
    // =========================
    suspend fun getRecentWorkItems(): List<JSONObject> {
        val recentWorkItems = mutableListOf<JSONObject>()
        request(AgileServices::class) {
            this.getRecentWorkItems(recentWorkItems)
        }
        return recentWorkItems
    }

    suspend fun searchWorkItem(keyword: String): List<JSONObject> {
        val workItems = mutableListOf<JSONObject>()
        request(AgileServices::class) {
            this.searchWorkItem(keyword, workItems)
        }
        return workItems
    }

    /**
     * Cache key for the relation selector. For item "w1" with menu "recent" and no keywords it is
     * "work_item_selector_relation_w1_recent_null", because a missing entry becomes null and the
     * template prints "null".
     */
    suspend fun getRecentlyWorkItems(workItemId: String, query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        val menu = "menu"
        val keywords = "keywords"
        val menuStr = query[menu]?.toString()
        val keywordsStr = query[keywords]?.toString()
        // Cache key of the selector list; menu and keywords keep each search in its own entry
        val id = "work_item_selector_relation_${workItemId}_${menuStr}_$keywordsStr"
        val workItemDao = agileRoom.await().workItemDao()
        val liveData = workItemDao.getLiveWorkItemWithPropsList(id)
        // The page lambda calls the five-argument getRecentlyWorkItems with the key and LiveData,
        // not this method.
        return com.evrovik.base.model.pagingLiveData(liveData) { page ->
            getRecentlyWorkItems(workItemId, id, liveData, query, page)
        }
    }

    /**
     * A null workItemIds is sent as an empty list. The returned flag is false unless the service
     * sets the holder to true.
     */
    suspend fun submitRelationWorkItems(workItemId: String, relationType: Any?, workItemIds: MutableList<String>?, workItemStateIds: MutableList<String>): Boolean {
        val abort = Var<Boolean>()
        request(AgileServices::class) {
            SubmitRelationWorkItemsCoroutine(workItemId, relationType, workItemIds ?: emptyList(), workItemStateIds, abort).execute(this)
        }
        return abort.value ?: false
    }

    // =========================
    // 子项管理
    // =========================
    suspend fun addChildWorkItemWithContent(location: String, requestBody: Map<String, Any?>) {
        request(AgileServices::class) {
            this.addChildWorkItemWithContent(requestBody, location)
        }
    }

    /**
     * Same holder pattern as submitRelationWorkItems; both an explicit null and an unset value
     * give false.
     */
    suspend fun addChildWorkItemWithList(workItemId: String, workItemIds: MutableList<String>): Boolean {
        val abort = Var<Boolean?>()
        request(AgileServices::class) {
            this.addChildWorkItemWithList(workItemId, workItemIds, abort)
        }
        return abort.value ?: false
    }

    suspend fun getWorkItemSelectorWorkItems(workItemId: String, query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        val menuS = "menu"
        val keywordsS = "keywords"
        val menu = query[menuS]?.toString()
        val keywords = query[keywordsS]?.toString()
        // Same shape as the relation key but without the "relation_" segment, so the two selectors
        // never share a cache entry. Item "w1" with menu "m" and keywords "x" gives
        // "work_item_selector_w1_m_x".
        val id = "work_item_selector_${workItemId}_${menu}_$keywords"
        val workItemDao = agileRoom.await().workItemDao()
        val liveData = workItemDao.getLiveWorkItemWithPropsList(id)
        return com.evrovik.base.model.pagingLiveData(liveData) { page ->
            loadWorkItemSelectorWorkItems(workItemId, id, liveData, query, page)
        }
    }


    @Deprecated("use FileRepository.addAttachment")
    suspend fun addWorkItemAttachment(workItemId: String, file: File) {
        request(AgileServices::class) {
            this.addWorkItemAttachment(workItemId, file)
        }
    }


    /**
     * Returns nothing; the relation and work item daos go to loadRelationWorkItems with the id.
     */
    suspend fun getRelationWorkItems(workItemId: String) {
        val relationDao = agileRoom.await().workItemRelationDao()
        val workItemDao = agileRoom.await().workItemDao()
        request(AgileServices::class) {
            this.loadRelationWorkItems(workItemId, relationDao, workItemDao)
        }

    }

    fun getWorkItemActivities(workItemId: String): PagingLiveData<JSONObject> {
        // No cached source is given, so the paged activities come only from WorkItemActivities
        // page by page.
        return com.evrovik.base.model.pagingLiveData<JSONObject>(pagingRequest = WorkItemActivities(workItemId)::invoke)
    }

    fun getSearchResult(
        keyword: String,
        count: Var<Int>
    ): PagingLiveData<Pair<JSONObject, JSONObject>> {
        // Each page calls searchKeyword with the page and the data cursor that getLiveSearchResult
        // supplies; count is shared with that helper.
        return getLiveSearchResult(count) { page, dataCursor -> searchKeyword(keyword, page, dataCursor) }
    }

    suspend fun getDeliverableTargetsByWorkItemId(
        projectId: String,
        workItemId: String
    ): List<Deliverable> {
        val deliverableTargets = mutableListOf<Deliverable>()
        // The projectId comes last in the service call, after the id and the list to fill.
        request(AgileServices::class) {
            this.addDeliverableTargets(workItemId, deliverableTargets, projectId)
        }
        return deliverableTargets
    }

    suspend fun getWorkItemTypesByRealGroup(
        projectId: String,
        realTypeGroup: String
    ): List<WorkItemType> {
        val result = mutableListOf<WorkItemType>()
        request(AgileServices::class) {
            this.loadWorkItemTypesByRealGroup(projectId, realTypeGroup, result)
        }
        return result
    }

    /**
     * Returns whatever createDeliverableTarget yields; the update and delete calls below pass
     * through their results the same way.
     */
    suspend fun createDeliverableTarget(projectId: String, requestMap: Map<String, Any>) =
        request(AgileServices::class) {
            this.createDeliverableTarget(requestMap, projectId)
        }


    suspend fun updateDeliverableTarget(deliverableId: String, requestMap: Map<String, Any>) =
        request(AgileServices::class) {
            this.saveDeliverableTarget(deliverableId, requestMap)
        }

    suspend fun deleteDeliverableTarget(deliverableId: String) = request(AgileServices::class) {
        this.deleteDeliverableTargetAndRoom(deliverableId)
    }

    suspend fun getTicketRelatedItems(
        principalName: String,
        principalId: String
    ): List<WorkItemWithProps> {
        // TicketRelatedItemsLoader adds into this list, which is returned as it stands after
        // request.
        val result = mutableListOf<WorkItemWithProps>()
        request(AgileServices::class) {
            TicketRelatedItemsLoader(principalName, principalId, result)(this)
        }
        return result
    }

    suspend fun detachWorkItemToTicket(
        principalName: String,
        principalId: String,
        targetId: String
    ) = request(AgileServices::class) {
        this.detachWorkItemToTicketFor(principalName, principalId, targetId)
    }

    suspend fun getTicketAttachSelectorWorkItems(query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        // The key holds no ticket or principal id, so every ticket that has the same menu and
        // keywords reads the same cache entry. A missing entry prints as "null".
        val requestId =
            "work_item_selector_ticket_attach_${query["menu"]}_${query["keywords"]}"

        val database = agileRoom.await()

        val data = database.workItemDao().getLiveWorkItemWithPropsList(requestId)
        return com.evrovik.base.model.pagingLiveData(data, pagingRequest = TicketAttachSelectorWorkItemsLoader(requestId, data, query))
    }

    suspend fun attachWorkItemToTicket(
        principalName: String,
        principalId: String,
        targetIds: List<String>
    ) = request(AgileServices::class) {
        this.requestAttachWorkItemToTicket(principalName, principalId, targetIds)
    }

    /**
     * Returns the id held in the Var after the request, or null when the service set none.
     */
    suspend fun createWorkItemByShip(
        projectId: String,
        title: String,
        type: Any,
        description: String,
        attachmentIds: List<String>
    ) = Var<String>().also { workItemId ->
        request(AgileServices::class) {
            this.createWorkItemByShipAndParse(projectId, title, type, description, attachmentIds, workItemId)
        }
    }.value

    suspend fun getSelectorProjects(): List<Project> {
        val result = mutableListOf<Project>()
        request(AgileServices::class) {
            this.loadSelectorProjects(result)
        }
        return result
    }

    /**
     * The fetched widgets are saved after request returns, even when the list is empty;
     * fetchProjectOverView observes the stored rows.
     */
    suspend fun getProjectOverView(projectId: String) {
        val projectWidgets = mutableListOf<ProjectWidget>()
        request(AgileServices::class) {
            this.loadProjectOverView(projectId, projectWidgets)
        }

        val database = agileRoom.await()
        database.projectDao().saveProjectWidgetsById(projectId, projectWidgets)

    }

    suspend fun fetchProjectBasicById(projectId: String): LiveData<ProjectBasicWidget> {
        val database = agileRoom.await()
        // The first stored widget of the list the dao emits is re-emitted through a new
        // MutableLiveData.
        return database.projectWidgetDao().getLiveBasicWidget(projectId).switchMap(AgileRepositoryFetchProjectBasicById)
    }

    suspend fun getProjectBasicById(projectId: String, widgetId: String) {
        val basicWidget = Var<ProjectBasicWidget>()
        request(AgileServices::class) {
            this.loadProjectBasicById(projectId, widgetId, basicWidget)
        }
        // Saves only when the service set the holder, so an empty answer leaves the stored basic
        // widget as it was.
        basicWidget.value?.run {
            agileRoom.await().projectWidgetDao().saveBasicWidgetById(projectId, this)
        }
    }

    suspend fun fetchWorkItemStatistics(projectId: String): LiveData<MutableList<WorkItemStatistic>> {
        return agileRoom.await().projectWidgetDao().getLiveWorkItemStatistics(projectId)
    }

    suspend fun getWorkItemStatistics(projectId: String, widgetId: String) {
        val statistics = mutableListOf<WorkItemStatistic>()
        request(AgileServices::class) {
            this.loadWorkItemStatistics(projectId, widgetId, statistics)
        }
        // Unlike the basic widget, statistics are saved even when the list stays empty.
        agileRoom.await().projectWidgetDao().saveWorkItemStatistic(projectId, statistics)
    }

    suspend fun fetchProjectProperties(projectId: String): LiveData<MutableList<WorkItemProperty>> {
        return agileRoom.await().projectWidgetDao().getLiveProjectProperties(projectId)
    }

    /**
     * The fetched PropertyOptions go to the work item dao, while fetchProjectProperties reads
     * through projectWidgetDao, a different dao.
     */
    suspend fun getProjectProperty(projectId: String, widgetId: String) {
        val properties = mutableListOf<PropertyOptions>()
        request(AgileServices::class) {
            this.loadProjectProperty(projectId, widgetId, properties)
        }
        agileRoom.await().workItemDao().savePropertyOptionsList(properties)
    }

    suspend fun getWorkItemTrend(projectId: String, widgetId: String): LiveData<List<WorkItemTrend>> {
        // Both the LiveData and a scratch list go to loadWorkItemTrends. The returned LiveData
        // holds only what that loader puts into it.
        val live = MutableLiveData<List<WorkItemTrend>>()
        val trendList = mutableListOf<WorkItemTrend>()
        request(AgileServices::class) {
            this.loadWorkItemTrends(projectId, widgetId, live, trendList)
        }
        return live
    }

    suspend fun setProjectBasicInfo(projectId: String, tag: String, newValue: Any?) {
        request(AgileServices::class) {
            this.updateProjectBasicInfo(tag, newValue, projectId)
        }
    }

    suspend fun setProjectProperty(projectId: String, key: String, value: Any?, widgetId: String) {
        request(AgileServices::class) {
            this.updateProjectProperty(projectId, key, value, widgetId)
        }
    }
    suspend fun setProjectWidgetById(projectId: String, widgetId: String, requestValue: ProjectWidget) {
        val response = Var<ProjectWidget>()
        request(AgileServices::class) {
            this.updateProjectWidgetById(requestValue, projectId, widgetId, response)
        }
        // The widget the service set in the holder is saved by widget id; nothing is saved when
        // the holder is unset.
        response.value?.run {
            agileRoom.await().projectDao().saveProjectWidget(widgetId, this)
        }
    }


    /**
     * The PropertyKanban list is filled during request and converted with toKanbanItem only after
     * request returns.
     */
    suspend fun getWorkItemKanbanOptions(projectId: String): List<KanbanItem> = arrayListOf<PropertyKanban>().also { list ->
        request(AgileServices::class) {
            this.loadKanbanOptions(projectId, list)
        }
    }.toKanbanItem()

    suspend fun getCreateWorkItemProperties(
        workItemTypeScope: WorkItemTypeScope?,
        projectId: String
    ): Map<String, WorkItemFormProperty> = mutableMapOf<String, WorkItemFormProperty>().also { map ->
        request(AgileServices::class) {
            // Keys of the filled map come from fillCreateWorkItemProperties, which also receives
            // the optional type scope.
            this.fillCreateWorkItemProperties(workItemTypeScope, map, projectId)
        }
    }

    /**
     * 获取最近依赖项目中的所有工作项
     */
    suspend fun getRecentlyDependencyWorkItems(
        workItemId: String,
        query: Map<String, Any>
    ): PagingLiveData<WorkItemWithProps> {
        with(query){
            val menu = get("menu")
            val keywords = get("keywords")
            // Menu and keywords are read as Any? and printed with toString. Item "w1" with menu
            // "m" and no keywords gives "work_item_selector_dependency_w1_m_null".
            val cacheKey = "work_item_selector_dependency_${workItemId}_${menu}_$keywords"

            val data = agileRoom.await().workItemDao().getLiveWorkItemWithPropsList(cacheKey)

            // The page lambda calls the five-argument overload with the key and data, not this
            // method.
            return com.evrovik.base.model.pagingLiveData(data) { page ->
                getRecentlyDependencyWorkItems(workItemId, cacheKey, data, query, page)
            }
        }

    }


    suspend fun getDeliverableWorkItemOptions(projectId: String): List<WorkItemWithProps> {
        val list = mutableListOf<WorkItemWithProps>()
        request(AgileServices::class) {
            this.addDeliverableWorkItemOptions(list, projectId)
        }
        return list
    }

    suspend fun getDeliverableWorkItemOptions2(projectId: String, query: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // Cached list key for this project, menu and search keywords
        val keyLiveData = "work_item_selector_${projectId}_${query["menu"]}_${query["keywords"]}"
        val dba = agileRoom.await()
        val liveData = dba.workItemDao().getLiveWorkItemWithPropsList(keyLiveData)
        return com.evrovik.base.model.pagingLiveData(liveData) { paging ->
            getDeliverableWorkItemOptionsPage(keyLiveData, paging, liveData, query)
        }
    }

    suspend fun getPlanDetailAssociatedWorkItems(planId: String): List<FullWorkItem> {
        val result = mutableListOf<FullWorkItem>()
        request(AgileServices::class) {
            this.planDetailAssociatedWorkItemsBlock(planId, result)
        }
        return result
    }

    suspend fun detachAssociatedWorkItem(workItemId: String, targetWorkItemId: String): Boolean {
        val result = Var<Boolean?>()
        request(AgileServices::class) {
            this.detachAssociatedWorkItemAndCheck(workItemId, targetWorkItemId, result)
        }
        return result.value ?: false
    }

    suspend fun getWorkItemDetailAssociableWorkItems(workItemId: String, requestMap: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // Cached list key for this menu and search keywords
        val keyLiveData = "work_item_selector_associable_${requestMap["menu"]}_${requestMap["keywords"]}"
        val dba = agileRoom.await()
        val liveData = dba.workItemDao().getLiveWorkItemWithPropsList(keyLiveData)
        return com.evrovik.base.model.pagingLiveData(liveData) { paging ->
            fetchDetailAssociableWorkItems(workItemId, keyLiveData, liveData, requestMap, paging)
        }
    }

    suspend fun putWorkItemDetailAssociatedWorkItems(workItemId: String, workItemIds: List<String>): Boolean {
        val result = Var<Boolean>()
        request(AgileServices::class) { this.putWorkItemAssociatedWorkItems(workItemId, result, workItemIds) }
        // False unless the service sets the holder.
        return result.value ?: false
    }

    suspend fun getTicketRelatedWorkItems(ticketId: String): List<WorkItemWithProps> {
        return mutableListOf<WorkItemWithProps>().also { list ->
            request(AgileServices::class) { TicketRelatedWorkItemsLoader(ticketId, list)(this) }
        }
    }

    /**
     * The service body takes the component id last, after the property key.
     */
    suspend fun getQuerySettingPropertyOptions(projectId: String, componentKey: String, componentId: String, propertyKey: String): List<Option> = request(AgileServices::class) {
        GetQuerySettingPropertyOptionsBody(projectId, componentKey, propertyKey, componentId)(this)
    }

    suspend fun getQuerySettingPropertyOptionsForSprint(projectId: String, sprintId: String, propertyKey: String): List<Option> = request(AgileServices::class) {
        GetQuerySettingPropertyOptionsForSprintBody(projectId, propertyKey, sprintId)(this)
    }

    suspend fun getQuerySettingWorkItemTypes(projectId: String, componentKey: String, componentId: String): List<WorkItemType> = request(AgileServices::class) {
        this.getQuerySettingWorkItemTypes(projectId, componentKey, componentId)
    }

    suspend fun getWorkItemTypesByView(projectId: String, componentKey: String): List<WorkItemType> = request(AgileServices::class) {
        this.loadWorkItemTypesByView(projectId, componentKey)
    }

    suspend fun getWorkloadRegistrablePrincipals(requestBody: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // Pages come only from WorkloadRegistrablePrincipalsRequest built on the request body; no
        // cached source is used.
        return com.evrovik.base.model.pagingLiveData<WorkItemWithProps>(pagingRequest = WorkloadRegistrablePrincipalsRequest(requestBody)::invoke)
    }

    suspend fun getWorkloadOverview(workItemId: String): WorkloadOverview {
        // Ref.ObjectRef serves as the holder here in place of Var.
        val workloadOverview = Ref.ObjectRef<WorkloadOverview?>()
        request(AgileServices::class) { WorkloadOverviewRequest(workItemId, workloadOverview)(this) }
        // No value in the answer: no workload set yet.
        return workloadOverview.element ?: WorkloadOverview(null, null, null)
    }

    suspend fun getWorkloads(workItemId: String): Response = request(AgileServices::class) { WorkloadsRequest(workItemId)(this) }
    /** Creates a phase or a milestone (type_id) of the project, under parent_id when given. */
    suspend fun createPhase(projectId: String, requestMap: Map<String, Any>) = request(AgileServices::class) {
        // The map plus operator returns a new map, so the caller's map is left unchanged. The pair
        // is added last, so it overrides any "project_id" already in requestMap.
        this.createPhase(requestMap + ("project_id" to projectId))
    }
    suspend fun getStoryWorkload(workItemId: String): Response = request(AgileServices::class) { StoryWorkloadLoader(workItemId)(this) }
    /** Hands the phase item's LiveData out first, then fills it with the detail the server answers. */
    suspend fun getPhaseItemDetail(phaseItemId: String, returnLiveData: suspend LiveData<com.evrovik.agile.model.data.PhaseItem>.() -> Unit) {
        val phaseItem = MutableLiveData<com.evrovik.agile.model.data.PhaseItem>()
        returnLiveData(phaseItem)
        // parseJsonToPhaseItem runs inside the request, and postValue happens only for a non-null
        // item. If nothing parses, the LiveData keeps no value. postValue may be called from any
        // thread.
        request(AgileServices::class) { com.evrovik.agile.model.data.parseJsonToPhaseItem(getPhaseItemDetail(phaseItemId).data) }
            ?.let { phaseItem.postValue(it) }
    }

    suspend fun deletePhaseItem(phaseItemId: String) {
        request(AgileServices::class) { deletePhaseItem(phaseItemId) }
    }

    suspend fun setPhaseTitle(phaseItemId: String, title: String) = setPhaseItemProperty(phaseItemId, "title", title)

    /** A date of 0 clears the start. */
    suspend fun setPhaseStartTime(phaseItemId: String, start: com.evrovik.agile.model.data.Date) =
        setPhaseItemProperty(phaseItemId, "start", mapOf("date" to start.date, "with_time" to start.withTime))

    /**
     * Sent like the start time, as {"date": due.date, "with_time": due.withTime} under the key
     * "due".
     */
    suspend fun setPhaseDueTime(phaseItemId: String, due: com.evrovik.agile.model.data.Date) =
        setPhaseItemProperty(phaseItemId, "due", mapOf("date" to due.date, "with_time" to due.withTime))

    /** progress is a fraction: 0.4f is 40 %, 1f a finished phase or milestone. */
    suspend fun setPhaseProgress(phaseItemId: String, progress: Float) = setPhaseItemProperty(phaseItemId, "progress", progress)

    /** A null assignee clears it. */
    suspend fun setPhaseAssignee(phaseItemId: String, assignee: String?) = setPhaseItemProperty(phaseItemId, "assignee", assignee)

    /** The item as the server has it after the change, null when the answer holds none. */
    private suspend fun setPhaseItemProperty(phaseItemId: String, key: String, value: Any?): com.evrovik.agile.model.data.PhaseItem? =
        request(AgileServices::class) {
            // The value is wrapped as a one-entry map under the same key. setPhaseProgress(id,
            // 0.4f) sends key "progress" with body {"progress": 0.4}, and setPhaseAssignee(id,
            // null) sends {"assignee": null}.
            com.evrovik.agile.model.data.parseJsonToPhaseItem(setPhaseItemProperty(phaseItemId, key, mapOf(key to value)).data)
        }
    /** The team's phase types; the LiveData gets them once the server answers. */
    suspend fun getPhaseTypes(): LiveData<List<com.evrovik.agile.model.data.PhaseType>> {
        val phaseTypes = MutableLiveData<List<com.evrovik.agile.model.data.PhaseType>>()
        request(AgileServices::class) {
            val list = mutableListOf<com.evrovik.agile.model.data.PhaseType>()
            // Each element of "value" becomes one PhaseType through currentJson().toPhaseType().
            // The list is posted once, after all elements are parsed.
            Parser(ParserData(JsonDsl(), this.getPhaseTypes().data)).apply {
                get("value") { list += currentJson().toPhaseType() }
            }
            phaseTypes.postValue(list)
        }
        return phaseTypes
    }

    /** The phases and milestones directly under [phaseItemId], in the project [projectId]. */
    suspend fun getPhaseDetailChildPlans(projectId: String, phaseItemId: String): LiveData<List<com.evrovik.agile.model.data.Phase>> {
        val childPlans = MutableLiveData<List<com.evrovik.agile.model.data.Phase>>()
        request(AgileServices::class) {
            // The posted list is parsed with the project id, even though the request asks for
            // children by phase item only.
            childPlans.postValue(com.evrovik.agile.model.data.parsePhaseListJson(projectId, getPhaseChildPlans(phaseItemId).data))
        }
        return childPlans
    }

    /** The states of the work item type [workItemType], as the filter rows show them. */
    suspend fun getFilterStatesWithPhaseWorkItem(workItemType: String): List<com.evrovik.agile.FilterSelectorItemEntity> {
        val states = mutableListOf<com.evrovik.agile.FilterSelectorItemEntity>()
        request(AgileServices::class) {
            Parser(ParserData(JsonDsl(), getWorkItemTypeStates(workItemType).data)).apply {
                get("value") {
                    // Missing _id, name or color fields become "", so a row is added even when the
                    // state has no id.
                    states += com.evrovik.agile.FilterSelectorItemEntity(
                        id = operation.directReturn("_id", String::class) ?: "",
                        name = operation.directReturn("name", String::class) ?: "",
                        color = operation.directReturn("color", String::class) ?: ""
                    )
                }
            }
        }
        return states
    }

    /**
     * A page [pi] of the work items a selector offers around [workItemId]: [relation] names the
     * relation asked for (child), [scope] the kind of item asking (phase).
     */
    suspend fun getChildWorkItems(
        workItemId: String,
        menu: String,
        pageSize: Int,
        keyword: String?,
        projectIds: List<String>,
        workItemTypes: List<String>,
        stateIds: List<String>,
        relation: String,
        pi: Int,
        scope: String
    ): Response = request(AgileServices::class) {
        // filterValues drops null and empty entries. With keyword null and stateIds empty,
        // "keywords" and "state_ids" (joined to "") are left out, while projectIds ["a","b"] are
        // sent as "a,b" and ps and pi stay as numbers.
        this.getChildWorkItems(
            workItemId, mapOf(
                "menu" to menu,
                "ps" to pageSize,
                "pi" to pi,
                "keywords" to keyword,
                "project_ids" to projectIds.joinToString(","),
                "work_item_types" to workItemTypes.joinToString(","),
                "state_ids" to stateIds.joinToString(","),
                "relation" to relation,
                "scope" to scope
            ).filterValues { it != null && it != "" }
        )
    }
    /** A comment on a phase or milestone of the plan; the stored comment shows in its comments. */
    suspend fun sendPhaseComment(phaseItemId: String, contentParam: CommentParam) =
        BaseRepository.sendComment(CommentApplication.AGILE, CommentElement.PHASE, phaseItemId, contentParam)

    /**
     * Deletes through the same PHASE element that sendPhaseComment uses, keyed by the phase item
     * and the comment id.
     */
    suspend fun deletePhaseComment(phaseItemId: String, commentId: String) =
        BaseRepository.deleteComment(CommentApplication.AGILE, CommentElement.PHASE, phaseItemId, commentId)
}
