package com.evrovik.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.Application
import com.evrovik.base.network.request
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.database.discussRoom
import com.evrovik.model.data.Dashboard
import com.evrovik.model.data.Tab
import com.evrovik.model.data.Widget
import com.evrovik.model.data.WidgetProject
import com.evrovik.model.data.parser.responseDataToFullTabs
import com.evrovik.model.database.appRoom
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.database.shipRoom
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.kotlin.Var

import org.json.JSONObject

/**
 * Server calls go through request with AppServices. The fetchLive* methods return Room LiveData,
 * and the matching get* methods load from the server and write into the same tables, so observers
 * update without being handed the response.
 */
object AppRepository {

    /**
     * The host is taken from the current auth record's irisUrl on every call.
     */
    suspend fun getRecentNotifications(): JSONObject =
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { getRecentNotifications() }

    suspend fun getUnreadNumber(): Int =
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { getUnreadNumber() }

    suspend fun setNotificationRead(notificationId: String) {
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { setNotificationRead(notificationId) }
    }

    suspend fun markReadAll() {
        request(AppServices::class) { markReadAll() }
    }

    suspend fun getIrisConnectToken(): String = request(AppServices::class) { getIrisConnectToken() }

    /**
     * Each public variant passes a single key/value pair, sent as a one-entry query map alongside
     * the page index and size.
     */
    private fun getNotifications(filter: Pair<String, Any>): PagingLiveData<JSONObject> =
        pagingLiveData { pageIndex, pageSize ->
            request(AppServices::class, getCurrentAuthRecord().irisUrl) {
                getNotifications(pageIndex, pageSize, mapOf(filter))
            }
        }

    /**
     * These three variants share the "filter" key and differ only in its value.
     */
    fun getAllNotifications() = getNotifications("filter" to "all")
    fun getUnreadNotifications() = getNotifications("filter" to "unread")
    fun getPendingNotifications() = getNotifications("filter" to "pending")
    /**
     * "events" takes a comma-separated list; each of these variants names both a work item event
     * and a test case event.
     */
    fun getAtMeNotifications() =
        getNotifications("events" to "comment_work_item_at_me,comment_test_case_at_me")

    fun getAssignMeNotifications() =
        getNotifications("events" to "assigned_work_item,assign_test_case")

    fun getNotifyMeNotifications() =
        getNotifications("events" to "add_work_item_participant,participant_test_case")

    fun getStateChangedNotifications() =
        getNotifications("events" to "update_work_item_state")

    /**
     * The "app" variants filter by the Application key.
     */
    fun getAgileNotifications() = getNotifications("app" to Application.AGILE.key)
    fun getWikiNotifications() = getNotifications("app" to Application.WIKI.key)
    fun getShipNotifications() = getNotifications("app" to Application.SHIP.key)
    fun getDiscussNotifications() = getNotifications("app" to Application.DISCUSS.key)

    suspend fun getArticles(guideKey: String): PagingLiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        // Each page response is also posted to liveData, so it holds the most recent page fetched.
        return pagingLiveData(liveData, 1) { pageIndex ->
            request(AppServices::class) {
                getArticles(guideKey, pageIndex).also { liveData.postValue(it) }
            }
        }
    }

    suspend fun fetchLiveDashboards(): LiveData<List<Dashboard>> =
        appRoom.await().dashboardDao.getLiveDashboards()

    suspend fun getDashboards() {
        request(AppServices::class) {
            appRoom.await().dashboardDao.saveDashboards(getDashboards())
        }
    }

    suspend fun fetchLiveWidgets(dashboardId: String): LiveData<List<Widget>> =
        appRoom.await().widgetDao.getLiveWidgetsByDashboard(dashboardId)

    /**
     * Widgets are gathered inside request and saved only after it returns. The save uses whatever
     * list was collected, an empty one included.
     */
    suspend fun getWidgets(dashboardId: String) {
        val widgetDao = appRoom.await().widgetDao
        val widgets = arrayListOf<Widget>()
        request(AppServices::class) {
            widgets.addAll(getWidgets(dashboardId))
        }
        widgetDao.saveWidgetsByDashboard(dashboardId, widgets)
    }

    /**
     * Readers and writers share the key "widget_<widgetId>". getWorkItemWithPropsByWidget saves
     * under the same string, so changing the format on one side alone leaves this LiveData empty.
     */
    suspend fun fetchLiveWorkItemWithPropsListByWidget(widgetId: String): LiveData<List<WorkItemWithProps>> {
        val workItemDao = agileRoom.await().workItemDao()
        // Items loaded for a widget are stored under this tag
        val widgetTag = "widget_$widgetId"
        return workItemDao.getLiveWorkItemWithPropsList(widgetTag)
    }

    /**
     * The tag must be built exactly as in fetchLiveWorkItemWithPropsListByWidget; for widget "w1"
     * both sides use "widget_w1".
     */
    suspend fun getWorkItemWithPropsByWidget(dashboardId: String, widgetId: String) {
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) {
            val workItems = getWorkItemsByWidget(dashboardId, widgetId)
            agileRoom.await().workItemDao().saveWorkItemWithPropsList(widgetTag, workItems)
        }
    }

    suspend fun fetchLiveProjectsByWidget(widgetId: String): LiveData<List<WidgetProject>> =
        appRoom.await().widgetProjectDao.getLiveProjectsByWidget(widgetId)

    suspend fun getWidgetProjectsByWidget(dashboardId: String, widgetId: String) {
        request(AppServices::class) {
            val projects = getWidgetProjectsByWidget(dashboardId, widgetId)
            appRoom.await().widgetProjectDao.saveProjectsByWidget(widgetId, projects)
        }
    }

    suspend fun getMe() {
        request(AppServices::class) {
            sharedRoom.await().userDao().saveMe(getMe())
        }
    }

    suspend fun dismissTeam(password: String) {
        request(AppServices::class) { dismissTeam(password) }
    }

    /**
     * postValue hands the value to the main thread later, so the returned LiveData may still hold
     * no value when this function returns. Observe it rather than reading value directly.
     */
    suspend fun getWidgetContentJson(dashboardId: String, widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        val json = Var<JSONObject>()
        request(AppServices::class) {
            json.value = getWidgetContentJson(dashboardId, widgetId)
            liveData.postValue(json.value)
        }
        return liveData
    }

    suspend fun getWidgetRefreshJson(widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        val json = Var<JSONObject>()
        request(AppServices::class) {
            json.value = getWidgetRefreshJson(widgetId)
            liveData.postValue(json.value)
        }
        return liveData
    }

    /**
     * Stages and users are written to the database before the versions are posted, so observers
     * that look up those references find them already stored.
     */
    suspend fun getVersionsByWidget(dashboardId: String, widgetId: String): LiveData<List<Version>> {
        val liveData = MutableLiveData<List<Version>>()
        val stageDao = agileRoom.await().stageDao()
        val userDao = sharedRoom.await().userDao()
        request(AppServices::class) {
            val response = getVersionsByWidget(dashboardId, widgetId)
            stageDao.saveStages(response.stages)
            userDao.saveUsers(response.users)
            liveData.postValue(response.versions)
        }
        return liveData
    }

    /**
     * Users are saved before the sprints are posted, for the same reason as in
     * getVersionsByWidget.
     */
    suspend fun getSprintsByWidget(dashboardId: String, widgetId: String): LiveData<List<Sprint>> {
        val liveData = MutableLiveData<List<Sprint>>()

        val userDao = sharedRoom.await().userDao()
        request(AppServices::class) {
            val response = getSprintsByWidget(dashboardId, widgetId)
            userDao.saveUsers(response.users)
            liveData.postValue(response.sprints)
        }
        return liveData
    }

    suspend fun getWikiSpacesByWidget(dashboardId: String, widgetId: String): LiveData<List<Space>> {
        val liveData = MutableLiveData<List<Space>>()
        request(AppServices::class) {
            liveData.postValue(getWikiSpacesByWidget(dashboardId, widgetId))
        }
        return liveData
    }

    suspend fun getWikiPagesByWidget(dashboardId: String, widgetId: String): LiveData<List<Page>> {
        val liveData = MutableLiveData<List<Page>>()
        request(AppServices::class) {
            liveData.postValue(getWikiPagesByWidget(dashboardId, widgetId))
        }
        return liveData
    }

    suspend fun getProductsByWidget(dashboardId: String, widgetId: String): LiveData<List<Product>> {
        val liveData = MutableLiveData<List<Product>>()
        request(AppServices::class) {
            liveData.postValue(getProductsByWidget(dashboardId, widgetId))
        }
        return liveData
    }

    suspend fun fetchLiveIdeasByWidget(widgetId: String): LiveData<List<IdeaWithProps>> {
        val ideaDao = shipRoom.await().ideaDao()
        return ideaDao.getLiveIdeaWithPropsList { "widget_$widgetId" }
    }

    suspend fun getIdeasByWidget(dashboardId: String, widgetId: String) {
        // Must match the tag produced in fetchLiveIdeasByWidget, or saved ideas never reach that
        // LiveData.
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) {
            val ideas = getIdeasByWidget(dashboardId, widgetId)
            shipRoom.await().ideaDao().saveIdeaWithPropsList(widgetTag, ideas)
        }
    }

    suspend fun fetchLiveTicketsByWidget(widgetId: String): LiveData<List<TicketWithProps>> {
        val ticketWithPropsDao = shipRoom.await().ticketDao()
        return ticketWithPropsDao.getLiveTicketWithPropsList { "widget_$widgetId" }
    }

    suspend fun getTicketsByWidget(dashboardId: String, widgetId: String) {
        // Must match the tag produced in fetchLiveTicketsByWidget.
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) {
            val tickets = getTicketsByWidget(dashboardId, widgetId)
            shipRoom.await().ticketDao().saveTicketWithPropsList(widgetTag, tickets)
        }
    }

    suspend fun getTopicsByWidget(dashboardId: String, widgetId: String): LiveData<List<Topic>> {
        val liveData = MutableLiveData<List<Topic>>()
        request(AppServices::class) {
            liveData.postValue(getTopicsByWidget(dashboardId, widgetId))
        }
        return liveData
    }

    suspend fun fetchLivePostsByWidget(widgetId: String): LiveData<List<PostWithProps>> {
        val postWithPropsDao = discussRoom.await().postDao
        val widgetTag = "widget_$widgetId"
        return postWithPropsDao.getLivePostWithPropsList(widgetTag)
    }

    suspend fun getPostsByWidget(dashboardId: String, widgetId: String) {
        // Must match the tag in fetchLivePostsByWidget.
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) {
            val posts = getPostsByWidget(dashboardId, widgetId)
            discussRoom.await().postDao.savePostWithPropsList(widgetTag, posts)
        }
    }

    suspend fun getGeneralAttachmentsByWidget(dashboardId: String, widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        request(AppServices::class) {
            liveData.postValue(getGeneralAttachmentsByWidget(dashboardId, widgetId))
        }
        return liveData
    }

    suspend fun getAppConfig() {
        val jsonData = Var<JSONObject>()
        request(AppServices::class) {
            jsonData.value = getAppConfig()
            // Tab config is derived only when a response was stored in jsonData.
            jsonData.value?.let { getAppTabConfig(it) }
        }
    }

    /**
     * When responseDataToFullTabs yields null, nothing is written and the stored tabs stay as they
     * were.
     */
    internal suspend fun getAppTabConfig(appConfigJson: JSONObject) {
        responseDataToFullTabs(appConfigJson) { it }?.apply {
            val tabDao = appRoom.await().tabDao
            tabDao.saveTabs(map { it.tab })
        }
    }

    /**
     * LinkedHashSet keeps the caller's order, and filter and map preserve it, so both tag lists
     * and the saved tabs follow that order.
     */
    suspend fun setAppTabConfig(tabs: LinkedHashSet<Tab>) {
        val visibleTabs = tabs.filter { it.isVisible }.map { it.tag }
        val invisibleTabs = tabs.filter { !it.isVisible }.map { it.tag }
        val tabDao = appRoom.await().tabDao
        // The local tabs are written before the request is sent.
        tabDao.saveTabs(tabs.toList())
        setAppConfig { config ->
            config["visible_tabs"] = visibleTabs
            config["invisible_tabs"] = invisibleTabs
        }
    }

    /**
     * The map starts empty on every call, so the request body holds only the keys the update
     * lambda puts in.
     */
    private suspend fun setAppConfig(update: (MutableMap<String, Any>) -> Unit) {
        request(AppServices::class) {
            val config = mutableMapOf<String, Any>()
            update(config)
            setAppConfig(config)
        }
    }

    suspend fun getWorkCalendarItems(from: Long, to: Long): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class) {
            result.addAll(getWorkCalendarItems(from, to))
        }
        return result
    }

    suspend fun getBrowsedPilots() {
        request(AppServices::class) { getBrowsedPilots() }
    }

    suspend fun getBrowsedPivots() {
        request(AppServices::class) { getBrowsedPivots() }
    }

    suspend fun getBelongings(
        application: String,
        model: String,
        type: String,
        query: Map<String, Any>
    ): PagingLiveData<JSONObject> =
        pagingLiveData { pageIndex, pageSize ->
            request(AppServices::class) {
                getBelongings(application, model, type, pageIndex, pageSize, query)
            }
        }

    suspend fun getTodoCount() {
        request(AppServices::class) { getTodoCount() }
    }

    suspend fun getHomePendingNotifications(): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class, getCurrentAuthRecord().irisUrl) {
            result.addAll(getHomePendingNotifications())
        }
        return result
    }

    suspend fun fetchHomePendingNotifications() {
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { fetchHomePendingNotifications() }
    }

    suspend fun getTodoWorks(): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class) {
            result.addAll(getTodoWorks())
        }
        return result
    }

    suspend fun setUserCover(fileId: String) {
        request(AppServices::class) { setUserCover(fileId) }
    }

    /**
     * The stored user is read before the request. It is updated only after setUserAvatar returns
     * inside the block. With no stored user, nothing changes locally.
     */
    suspend fun setUserAvatar(avatar: String) {
        val userDao = sharedRoom.await().userDao()
        val me = userDao.getMe()
        request(AppServices::class) {
            setUserAvatar(avatar)
            me?.let { userDao.saveMe(it.copy(avatar = avatar)) }
        }
    }

    suspend fun getAccountProfile(): JSONObject = request(AppServices::class) { getAccountProfile() }

    suspend fun setAccountProfile(requestBody: Map<String, Any>) {
        val userDao = sharedRoom.await().userDao()
        val me = userDao.getMe()
        request(AppServices::class) {
            setAccountProfile(requestBody)
            me?.let { userDao.saveMe(it) }
        }
    }

    suspend fun setLanguageAndTimezone(language: String, timezone: String) {
        request(AppServices::class) { setLanguageAndTimezone(language, timezone) }
    }
}
