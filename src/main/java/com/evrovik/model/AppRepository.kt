/*
 * Exposes the app's remote and local data as suspend functions, each acquiring a Room database
 * with await() where needed and running calls through request(AppServices::class) { ... }.
 * Notification calls pass the current auth record's irisUrl as the endpoint; the other calls pass
 * no URL. Widget content follows one of two paths. The get* call downloads rows into a Room table
 * under the tag "widget_<id>", while the matching fetchLive* call returns a LiveData over that
 * table. Other widget calls create a fresh MutableLiveData, let the loader fill it, and return it.
 */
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

object AppRepository {

    suspend fun getRecentNotifications(): JSONObject =
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { loadRecentNotifications() }

    /**
     * Same irisUrl endpoint as getRecentNotifications, so both read the same notification service.
     */
    suspend fun getUnreadNumber(): Int =
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { loadUnreadNumber() }

    suspend fun setNotificationRead(notificationId: String) {
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { setNotificationRead(notificationId) }
    }

    /**
     * Unlike the calls above, no irisUrl is passed, so request targets its default endpoint.
     */
    suspend fun markReadAll() {
        request(AppServices::class) { markReadAll() }
    }

    suspend fun getIrisConnectToken(): String = request(AppServices::class) { loadIrisConnectToken() }

    /**
     * The filter is one key/value pair handed to every page request, for example "filter" to
     * "unread" or "events" to a comma-separated event list. Each call builds a new paging source
     * starting from pagingLiveData's default first page.
     */
    private fun getNotifications(filter: Pair<String, Any>): PagingLiveData<JSONObject> =
        pagingLiveData { pageIndex, data ->
            requestNotifications(pageIndex, filter, data)
        }

    /**
     * These are computed getters, so every read creates a new PagingLiveData with its own paging
     * state. Callers should keep the returned instance rather than reading the property again.
     */
    val allNotifications get() = getNotifications("filter" to "all")
    val unreadNotifications get() = getNotifications("filter" to "unread")
    val pendingNotifications get() = getNotifications("filter" to "pending")
    val atMeNotifications get() =
        getNotifications("events" to "comment_work_item_at_me,comment_test_case_at_me")

    val assignMeNotifications get() =
        getNotifications("events" to "assigned_work_item,assign_test_case")

    val notifyMeNotifications get() =
        getNotifications("events" to "add_work_item_participant,participant_test_case")

    val stateChangedNotifications get() =
        getNotifications("events" to "update_work_item_state")

    /**
     * These filter by application key instead of by event type or read state.
     */
    val agileNotifications get() = getNotifications("app" to Application.AGILE.key)
    val wikiNotifications get() = getNotifications("app" to Application.WIKI.key)
    val shipNotifications get() = getNotifications("app" to Application.SHIP.key)
    val discussNotifications get() = getNotifications("app" to Application.DISCUSS.key)

    suspend fun getArticles(guideKey: String): PagingLiveData<JSONObject> =
        // Pages start at 1; each page's posts are appended to the list.
        pagingLiveData(1) { pageIndex, data -> loadArticlePage(pageIndex, guideKey, data) }

    /**
     * Only reads the local table. Call getDashboards to refresh it from the network.
     */
    suspend fun fetchLiveDashboards(): LiveData<List<Dashboard>> =
        appRoom.await().dashboardDao.liveDashboards

    suspend fun getDashboards() {
        request(AppServices::class) { fetchDashboards() }
    }

    suspend fun fetchLiveWidgets(dashboardId: String): LiveData<List<Widget>> =
        appRoom.await().widgetDao.getLiveWidgetsByDashboard(dashboardId)

    /**
     * The Room DAO is acquired before the network call. The loader fills the local list, and the
     * list is saved for this dashboard only after request returns.
     */
    suspend fun getWidgets(dashboardId: String) {
        val widgetDao = appRoom.await().widgetDao
        val widgets = arrayListOf<Widget>()
        request(AppServices::class) {
            loadWidgets(dashboardId, widgets)
        }
        widgetDao.saveWidgetsByDashboard(dashboardId, widgets)
    }

    suspend fun fetchLiveWorkItemWithPropsListByWidget(widgetId: String): LiveData<List<WorkItemWithProps>> {
        val workItemDao = agileRoom.await().workItemDao()
        // Items loaded for a widget are stored under this tag
        val widgetTag = "widget_$widgetId"
        return workItemDao.getLiveWorkItemWithPropsList(widgetTag)
    }

    /**
     * The tag must match the one built in fetchLiveWorkItemWithPropsListByWidget. For widgetId
     * "7", both use "widget_7", so synced items appear in that LiveData.
     */
    suspend fun getWorkItemWithPropsByWidget(dashboardId: String, widgetId: String) {
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) { syncWorkItemsByWidget(dashboardId, widgetId, widgetTag) }
    }

    /**
     * Reads from the app database, which getWidgetProjectsByWidget fills from the network.
     */
    suspend fun fetchLiveProjectsByWidget(widgetId: String): LiveData<List<WidgetProject>> =
        appRoom.await().widgetProjectDao.getLiveProjectsByWidget(widgetId)

    suspend fun getWidgetProjectsByWidget(dashboardId: String, widgetId: String) {
        request(AppServices::class) { loadWidgetProjectsByWidget(dashboardId, widgetId) }
    }

    /**
     * The response is written to the shared user table inside the request block, so only a
     * completed call updates the stored user.
     */
    suspend fun getMe() {
        request(AppServices::class) {
            val response = getMe()
            sharedRoom.await().userDao().saveMe(response)
        }
    }

    suspend fun dismissTeam(password: String) {
        // The action object is invoked with the service instance as its argument.
        request(AppServices::class) { DismissTeamAction(password)(this) }
    }

    /**
     * The Var holds the loader's intermediate JSON, and the LiveData is the output it fills. The
     * same LiveData is returned once request completes.
     */
    suspend fun getWidgetContentJson(dashboardId: String, widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        val json = Var<JSONObject>()
        request(AppServices::class) { loadWidgetContentJson(dashboardId, widgetId, json, liveData) }
        return liveData
    }

    /**
     * The holder is created with a nullable type and cast on return, so observers may receive a
     * null value despite the declared type.
     */
    suspend fun getWidgetRefreshJson(widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject?>()
        val json = Var<JSONObject?>()
        request(AppServices::class) { loadWidgetRefreshJson(widgetId, json, liveData) }
        @Suppress("UNCHECKED_CAST")
        return liveData as LiveData<JSONObject>
    }

    /**
     * Both DAOs are acquired before the request so the loader can use local stage and user data
     * while building the versions list.
     */
    suspend fun getVersionsByWidget(dashboardId: String, widgetId: String): LiveData<List<Version>> {
        val liveData = MutableLiveData<List<Version>>()
        val stageDao = agileRoom.await().stageDao()
        val userDao = sharedRoom.await().userDao()
        request(AppServices::class) { loadVersionsByWidget(dashboardId, widgetId, liveData, stageDao, userDao) }
        return liveData
    }

    /**
     * A loader object is built per call and runs load() with the service in scope. It posts
     * sprints into the returned LiveData and can use the user DAO.
     */
    suspend fun getSprintsByWidget(dashboardId: String, widgetId: String): LiveData<List<Sprint>> {
        val liveData = MutableLiveData<List<Sprint>>()

        val userDao = sharedRoom.await().userDao()
        request(AppServices::class) {
            with(SprintsByWidgetLoader(dashboardId, widgetId, liveData, userDao)) { load() }
        }
        return liveData
    }

    suspend fun getWikiSpacesByWidget(dashboardId: String, widgetId: String): LiveData<List<Space>> {
        val liveData = MutableLiveData<List<Space>>()
        request(AppServices::class) {
            loadWikiSpacesByWidget(dashboardId, widgetId, liveData)
        }
        return liveData
    }

    suspend fun getWikiPagesByWidget(dashboardId: String, widgetId: String): LiveData<List<Page>> {
        val liveData = MutableLiveData<List<Page>>()
        request(AppServices::class) {
            loadWikiPagesByWidget(dashboardId, widgetId, liveData)
        }
        return liveData
    }

    /**
     * Inside the block, this name resolves to the service's loader with a LiveData argument, not
     * to this repository function.
     */
    suspend fun getProductsByWidget(dashboardId: String, widgetId: String): LiveData<List<Product>> {
        val liveData = MutableLiveData<List<Product>>()
        request(AppServices::class) {
            getProductsByWidget(dashboardId, widgetId, liveData)
        }
        return liveData
    }

    /**
     * The tag is passed as a lambda, but its value has the same "widget_<id>" form that
     * getIdeasByWidget writes under.
     */
    suspend fun fetchLiveIdeasByWidget(widgetId: String): LiveData<List<IdeaWithProps>> {
        val ideaDao = shipRoom.await().ideaDao()
        return ideaDao.getLiveIdeaWithPropsList { "widget_$widgetId" }
    }

    suspend fun getIdeasByWidget(dashboardId: String, widgetId: String) {
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) { loadIdeasByWidget(dashboardId, widgetId, widgetTag) }
    }

    /**
     * Reads tickets stored under the tag that getTicketsByWidget writes with.
     */
    suspend fun fetchLiveTicketsByWidget(widgetId: String): LiveData<List<TicketWithProps>> {
        val ticketWithPropsDao = shipRoom.await().ticketDao()
        return ticketWithPropsDao.getLiveTicketWithPropsList { "widget_$widgetId" }
    }

    /**
     * Like getSprintsByWidget, this constructs a loader per call. Here the loader writes to the
     * database under widgetTag instead of returning a LiveData.
     */
    suspend fun getTicketsByWidget(dashboardId: String, widgetId: String) {
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) {
            with(TicketsByWidgetLoader(dashboardId, widgetId, widgetTag)) { load() }
        }
    }

    suspend fun getTopicsByWidget(dashboardId: String, widgetId: String): LiveData<List<Topic>> {
        val liveData = MutableLiveData<List<Topic>>()
        request(AppServices::class) {
            loadTopicsByWidget(dashboardId, widgetId, liveData)
        }
        return liveData
    }

    /**
     * Posts loaded by getPostsByWidget are saved under this same tag.
     */
    suspend fun fetchLivePostsByWidget(widgetId: String): LiveData<List<PostWithProps>> {
        val postWithPropsDao = discussRoom.await().postDao
        val widgetTag = "widget_$widgetId"
        return postWithPropsDao.getLivePostWithPropsList(widgetTag)
    }

    /**
     * Inside the block, this name resolves to the service's method taking a tag, not to this
     * repository function.
     */
    suspend fun getPostsByWidget(dashboardId: String, widgetId: String) {
        val widgetTag = "widget_$widgetId"
        request(AppServices::class) { getPostsByWidget(dashboardId, widgetId, widgetTag) }
    }

    suspend fun getGeneralAttachmentsByWidget(dashboardId: String, widgetId: String): LiveData<JSONObject> {
        val liveData = MutableLiveData<JSONObject>()
        request(AppServices::class) {
            fetchGeneralAttachmentsByWidget(dashboardId, widgetId, liveData)
        }
        return liveData
    }

    /**
     * The Var is created here only to give the request object a holder for the received config
     * JSON.
     */
    suspend fun getAppConfig() {
        val jsonData = Var<JSONObject>()
        // The tab config is derived from the stored "value" even when the request fails.
        request(AppServices::class) { AppConfigRequest(jsonData)(this) }
    }

    /**
     * The call works on a nullable receiver. When parsing yields null, nothing is written.
     * Otherwise, only the tab part of each parsed entry is saved.
     */
    internal suspend fun getAppTabConfig(appConfigJson: JSONObject?) {
        appConfigJson.responseDataToFullTabs()?.apply {
            val tabDao = appRoom.await().tabDao
            tabDao.saveTabs(map { it.tab })
        }
    }

    /**
     * The LinkedHashSet keeps insertion order, so both tag lists follow the caller's order. For
     * tabs A (visible), B (hidden), C (visible), visible_tabs is [A, C] and invisible_tabs is [B].
     * The tabs are saved locally before the remote update is sent.
     */
    suspend fun setAppTabConfig(tabs: LinkedHashSet<Tab>) {
        val visibleTabs = tabs.filter { it.isVisible }.map { it.tag }
        val invisibleTabs = tabs.filter { !it.isVisible }.map { it.tag }
        val tabDao = appRoom.await().tabDao
        tabDao.saveTabs(tabs.toList())
        setAppConfig { config ->
            config["visible_tabs"] = visibleTabs
            config["invisible_tabs"] = invisibleTabs
        }
    }

    /**
     * The caller's lambda receives the config as a mutable map and sets keys on it.
     */
    private suspend fun setAppConfig(update: (MutableMap<String, Any?>) -> Unit) {
        request(AppServices::class) { updateAppConfig(update) }
    }

    /**
     * The loader appends items into the result list, which is returned after request completes.
     */
    suspend fun getWorkCalendarItems(from: Long, to: Long): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class) {
            loadWorkCalendarItems(from, to, result)
        }
        return result
    }

    suspend fun getBrowsedPilots() {
        request(AppServices::class) { fetchBrowsedPilots() }
    }

    suspend fun getBrowsedPivots() {
        request(AppServices::class) { fetchBrowsedPivots() }
    }

    /**
     * The query is copied into a new mutable map for each page. Any changes the page loader makes
     * then stay out of the caller's map and out of later pages.
     */
    suspend fun getBelongings(
        application: String,
        model: String,
        type: String,
        query: Map<String, Any>
    ): PagingLiveData<JSONObject> =
        pagingLiveData { pageIndex, data ->
            loadBelongingPage(query.toMutableMap<String, Any?>(), pageIndex, application, model, type, data)
        }

    /**
     * A new counting loader is built on each call. Its result is not returned here.
     */
    suspend fun getTodoCount() {
        request(AppServices::class) { with(TodoCountLoader()) { load() } }
    }

    /**
     * Uses the irisUrl endpoint and returns the list the loader filled.
     */
    suspend fun getHomePendingNotifications(): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class, getCurrentAuthRecord().irisUrl) {
            fetchHomePendingNotifications(result)
        }
        return result
    }

    /**
     * Same endpoint as getHomePendingNotifications, but this one runs the request object and
     * returns nothing.
     */
    suspend fun fetchHomePendingNotifications() {
        request(AppServices::class, getCurrentAuthRecord().irisUrl) { PendingNotificationsRequest()(this) }
    }

    /**
     * Like getWorkCalendarItems, the loader fills the list that is returned afterwards.
     */
    suspend fun getTodoWorks(): List<JSONObject> {
        val result = arrayListOf<JSONObject>()
        request(AppServices::class) {
            with(TodoWorksLoader(result)) { load() }
        }
        return result
    }

    suspend fun setUserCover(fileId: String) {
        request(AppServices::class) { requestUserCover(fileId) }
    }

    /**
     * The current user is read locally before the request and passed with the DAO, so the loader
     * can update the stored record.
     */
    suspend fun setUserAvatar(avatar: String) {
        val userDao = sharedRoom.await().userDao()
        val me = userDao.getMe()
        request(AppServices::class) { updateUserAvatar(avatar, me, userDao) }
    }

    suspend fun getAccountProfile(): JSONObject = request(AppServices::class) { AccountProfileRequest()(this) }

    /**
     * Follows the same pattern as setUserAvatar: the stored user and its DAO are handed to the
     * update.
     */
    suspend fun setAccountProfile(requestBody: Map<String, Any?>) {
        val userDao = sharedRoom.await().userDao()
        val me = userDao.getMe()
        request(AppServices::class) { updateAccountProfile(requestBody, me, userDao) }
    }

    // The current user, with the saved language and time zone stored on the device.
    suspend fun loadMe() {
        request(AppServices::class) { it.loadMe() }
    }

    /**
     * Both values are sent together in one request.
     */
    suspend fun setLanguageAndTimezone(language: String, timezone: String) {
        request(AppServices::class) { setLanguageAndTimezone(language, timezone) }
    }
}
