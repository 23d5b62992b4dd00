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
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.getOptions
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.pagingLiveData
import org.json.JSONArray
import com.evrovik.agile.model.data.PropertyOptions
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

object AgileRepository {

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
     * Each dao accessor suspends until its database is ready.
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

    suspend fun fetchProjects(): LiveData<List<Project>> {
        // This LiveData changes when updateProjects rewrites the stored projects.
        return agileRoom.await().projectDao().getLiveProjects()
    }

    suspend fun updateProjects() {
        val dao = agileRoom.await().projectDao()
        // The fetched list is passed whole, so projects missing from the response are dropped from
        // the cache.
        dao.replaceProjectsTransaction(getProjects())

    }

    suspend fun changeProjectFavouriteState(project: Project): Boolean {
        return request(AgileServices::class) { this.changeProjectFavouriteState(project) }
    }

    internal suspend fun getProjects(): List<Project> {
        return request(AgileServices::class) { GetProjectsBody()(this) }
    }

    suspend fun getProjectById(
        id: String,
        returnLiveData: suspend (LiveData<FullProject>) -> Unit = {}
    ): LiveData<FullProject> {
        val dao = agileRoom.await().projectDao()
        val data = dao.getFullProject(id)
        // The cached LiveData is handed out before the network request, so callers can show stored
        // data while the fetch runs and then get updates once the request writes through the dao.
        returnLiveData(data)
        request(AgileServices::class) { this.loadProject(id, dao) }
        return data
    }

    suspend fun getProject(projectId: String): JSONObject {
        val v = Var<JSONObject>()
        request(AgileServices::class) { this.projectBlock(projectId, v) }
        // An empty object is returned when the request left the value unset.
        return v.value ?: JSONObject()
    }

    suspend fun getProjectScenes(
        projectId: String,
        componentKey: String,
        componentId: String
    ): List<Scene> {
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
            // Delete and save run in one transaction, so readers never see the component with no
            // scenes in between. If the request added nothing, the cached scenes end up empty.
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
        // The key is passed as a lambda, so the location is read again on every query. Keys are
        // gzipped so they match what deleteWorkItemsCacheByLocations removes.
        return agileRoom.await().workItemDao().getLiveWorkItemWithPropsList { workItemLocation().toString().gzip() }
    }


    @WorkerThread
    suspend fun deleteWorkItemsCacheByLocations(locations: List<WorkItemLocation>) {
        // Keys must be built exactly as the fetch methods build them (toString, then gzip), or
        // nothing matches.
        agileRoom.await().workItemDao().deleteWorkItemsCacheByLocations(locations.map {
            it.toString().gzip()
        })
    }


    /**
     * Only one sort is sent, and search always covers identifier and title only.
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


    internal suspend fun AgileServices.responseWorkItemByView(workItemLocation: WorkItemLocation, map: MutableMap<String, Any>): Response {
        // The trash scene is checked first, so it uses the trash endpoint whatever its component
        // key is.
        return if (workItemLocation.sceneId == "trash") getTrashWorkItems(workItemLocation.projectId, map)
        else if (workItemLocation.componentKey == ComponentKey.PLAN.value || workItemLocation.componentKey == ComponentKey.MILESTONE.value) {
            // This writes "level" into the caller's map, so the same map carries it on later
            // calls.
            map["level"] = 5
            getWorkItemsByComponent(workItemLocation.projectId, workItemLocation.componentKey, map)
        } else getWorkItemsByView(workItemLocation.projectId, workItemLocation.componentKey, workItemLocation.sceneId, map)
    }


    internal fun getKanbanBoardLocation(
        projectId: String,
        sceneId: String,
        swimlane: Swimlane,
        entry: KanbanEntry,
        entryStatus: KanbanEntryStatus
    ): String {
        // For swimlane "w", entry "e" and status 2, this gives "p1_<kanban value>_s1_w_e_2". Work
        // items cached under this key are read back by getKanbanWorkItems.
        return "${projectId}_${ComponentKey.KANBAN.value}_${sceneId}_${swimlane.id}_${entry.id}_${entryStatus.status}"
    }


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
        request(AgileServices::class) { deleteWorkItem(workItemId) }
    }


    suspend fun archiveWorkItem(workItemId: String) {
        request(AgileServices::class) {
            archiveWorkItem(workItemId)
        }
    }


    // ======================
    // Live Data
    // ======================

    suspend fun fetchLiveProjectMembers(projectId: String): LiveData<List<User>> {
        // Users are stored under a location key, e.g. projectId "abc" gives "project_abc"; the
        // LiveData reflects the local user table, not a network fetch.
        return sharedRoom.await().userDao().getLiveUsersByLocation("project_$projectId")
    }



    /**
     * Reads only the local relation table with no network call; getRelationWorkItems is the method
     * that passes the DAOs to a request.
     */
    suspend fun fetchRelationWorkItems(workItemId: String): LiveData<List<WorkItemRelationGroup>> {
        val dao = agileRoom.await().workItemRelationDao()
        return dao.getLiveWorkItemsByOriginId(workItemId)
    }


    suspend fun removeWorkItemParticipant(workItemId: String, userId: String) =
        request(AgileServices::class) {
            removeParticipant(workItemId, userId)
        }


    suspend fun addWorkItemParticipants(workItemId: String, userIds: List<String>) =
        request(AgileServices::class) {
            // The ids are sent in a body under "user_ids".
            addParticipants(workItemId, mapOf("user_ids" to userIds))
        }


    suspend fun fetchProjectOverView(projectId: String): LiveData<List<ProjectWidget>> {
        val database = agileRoom.await()
        return database.projectDao().getLiveProjectWidgetsById(projectId)
    }

    suspend fun updateWidgetUuid(widgetId: String){
        // Each call writes a new random UUID for this widget.
        agileRoom.await().projectDao().updateUuid(UUID.randomUUID().toString(), widgetId)
    }


    /**
     * The list stays empty unless the request block adds to it.
     */
    suspend fun getSprintOptions(projectId: String): List<PropertySprint> = arrayListOf<PropertySprint>().also { list ->
        request(AgileServices::class) {
            SprintOptionsLoader(projectId, list).load(this)
        }
    }


    suspend fun getIterationPropertyOptions(projectId: String): List<PropertySprint> = arrayListOf<PropertySprint>().also { list ->
        request(AgileServices::class) {
            this.getIterationPropertyOptions(projectId, list)
        }
    }


    suspend fun attachDependencyWorkItems(workItemId: String, dependencyType: Int, isPre: Int, workItemIds: List<String>): Boolean{
        // Gives false when the request block never sets a value.
        return Var<Boolean>().apply{
            val result = this
            request(AgileServices::class) {
                this.attachDependencyWorkItemsAndSave(workItemId, dependencyType, isPre, workItemIds, result)
            }
        }.value ?: false
    }

    suspend fun detachDependencyWorkItem(dependencyId: String, originOrTargetId: String, relationId: String): Boolean{
        return Var<Boolean>().apply{
            val result = this
            request(AgileServices::class) {
                // dependencyId is passed last here, unlike this method's own parameter order.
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
        // The Boolean result is discarded; failure surfaces only if request throws.
        request(AgileServices::class) { this.updateProjectMembers(projectId, members) }
    }


    // ======================
    // Kanban
    // ======================

    suspend fun createKanbanWorkItem(projectId: String, sceneId: String, title: String, type: WorkItemType, swimlane: Swimlane, entry: KanbanEntry, entryStatus: KanbanEntryStatus): WorkItemWithProps {
        return request(AgileServices::class) { this.createKanbanWorkItem(projectId, type, title, sceneId, entry, swimlane, entryStatus) }
    }


    suspend fun createWorkItem(location: WorkItemLocation, values: Map<String, @JvmSuppressWildcards Any?>) {
        request(AgileServices::class) { this.createWorkItem(values, location) }
    }


    // ======================
    // Project
    // ======================

    suspend fun projectIdentifierExists(identifier: String): Boolean {
        return request(AgileServices::class) { this.fetchProjectIdentifierExists(identifier) }
    }


    suspend fun createProject(requestBody: Map<String, @JvmSuppressWildcards Any?>) {
        // Awaiting agileRoom suspends until the database is available, so the DAO is ready before
        // the request is built.
        val room = agileRoom.await().projectDao()
        request(AgileServices::class) { this.createProject(requestBody, room) }
    }


    // ======================
    // Introduction
    // ======================

    suspend fun getScrumIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-scrum.svg")


    suspend fun getKanbanIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-kanban.svg")


    suspend fun getWaterFallIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-waterfall.svg")


    suspend fun getHybridIntroductionImage() =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-hybrid.svg")


    private suspend fun getProjectTypeIntroductionImage(url: String): SVG {
        // Callers of the four public image getters receive either a parsed SVG or an exception.
        return request(AgileServices::class) { this.loadProjectTypeIntroductionImage(url) }
    }


    // ======================
    // Work Item -- Link
    // ======================

    suspend fun removeRelationWorkItem(workItemId: String, relationId: String): Boolean {
        // The Var is handed to the request builder and read only after request returns; if its
        // value is still null at that point, the call reports false.
        return Var<Boolean>().apply {
            val isSuccess = this
            request(AgileServices::class) { this.removeRelationWorkItem(workItemId, relationId, isSuccess) }
        }.value ?: false
    }


    suspend fun detachChildrenWorkItem(workItemId: String, detachId: String): Boolean {
        // Same holder pattern as removeRelationWorkItem: a null value after the request counts as
        // false.
        return Var<Boolean?>().apply {
            val isSuccess = this
            request(AgileServices::class) { this.detachChildrenWorkItemAndCheck(workItemId, detachId, isSuccess) }
        }.value ?: false
    }


    suspend fun getProjectMembers(projectId: String) =
        request(AgileServices::class) { this.loadProjectMembers(projectId) }


    // ======================
    // Setting
    // ======================

    suspend fun basicProjectSetting(projectId: String, body: Map<String, @JvmSuppressWildcards Any?>) {
        return request(AgileServices::class) { this.updateBasicProjectSetting(projectId, body, agileRoom.await().projectDao()) }
    }


    // ======================
    // Delete
    // ======================

    suspend fun deleteProject(projectId: String): Boolean {
        return agileRoom.await().projectDao().let { projectDao ->
            request(AgileServices::class) { this.deleteProjectRecord(projectId, projectDao) }
        }
    }


    suspend fun archiveProject(projectId: String) {
        val projectDao = agileRoom.await().projectDao()
        request(AgileServices::class) { this.archiveProject(projectId, projectDao) }
    }


    /**
     * The DAO LiveData is taken before the request and returned after it, so callers get the
     * stored deliverables for projectId whatever the request does; the response itself is never
     * returned from here.
     */
    suspend fun getDeliverables(projectId: String): LiveData<List<Deliverable>> {
        val deliverableDao = agileRoom.await().deliverableDao()
        val initData = deliverableDao.getLiveDeliverableTargets(projectId)
        request(AgileServices::class) { this.fetchDeliverables(projectId) }
        return initData
    }


    /**
     * roots starts empty and is filled only by the request item, so the caller gets an empty list
     * if the request adds nothing.
     */
    suspend fun getPhaseOptions(projectId: String): List<PhaseTreeNode> {
        val roots = mutableListOf<PhaseTreeNode>()
        request(AgileServices::class) { this.phaseOptionsBlock(projectId, roots) }
        return roots
    }


    /**
     * status starts with no value, so observers see nothing until the request item sets one.
     */
    suspend fun getWorkItemTypes(projectId: String): LiveData<List<WorkItemType>> {
        val status = MutableLiveData<List<WorkItemType>>()
        request(AgileServices::class) { this.loadWorkItemTypes(projectId, status) }
        return status
    }



    /**
     * Unlike getWorkItemTypes, this returns a plain list filled by the request item, and it is
     * empty if the request adds nothing.
     */
    suspend fun getWorkItemType(projectId: String): List<WorkItemType> {
        val typeList = mutableListOf<WorkItemType>()
        request(AgileServices::class) { this.loadWorkItemTypes(projectId, typeList) }
        return typeList
    }


    /**
     * A single request fetches briefs for all ids, and the returned list comes straight from that
     * response.
     */
    private suspend fun getWorkItemBriefs(ids: List<String>, location: String = "detail"): List<FullWorkItem> {
        return request(AgileServices::class) { WorkItemBriefs(ids, location)(this) }
    }


    internal suspend fun getWorkItemBrief(id: String): FullWorkItem {
        // Only the first brief is used, and first() throws NoSuchElementException if the response
        // list is empty.
        return getWorkItemBriefs(listOf(id)).first()
    }


    suspend fun setTitle(workItemId: String, title: String, location: String = "detail") {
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
     * The result stays null unless the request block sets it, and then an empty JSONObject is
     * returned.
     */
    suspend fun getWorkItems(requestMap: Map<String, Any>): JSONObject =  Var<JSONObject?>().apply {
        val result = this
        request(AgileServices::class) {
            loadWorkItems(this, requestMap, result)
        }
    }.value ?: JSONObject()



    suspend fun getWorkItemDependency(workItemId: String): LiveData<List<WorkItemDependencyWithGroup>> {
        // Built from the cache before the request, so callers get the cached rows first.
        val liveData = agileRoom.await().dependencyDao()
            .getLiveDependenciesByWorkItemId(workItemId).map { parseDependencyListToWithGroup(it) }

        // Refresh the cached dependencies from the server; the returned live data follows the cache
        request(AgileServices::class) {
            this.loadWorkItemDependency(workItemId)
        }
        return liveData
    }
}
