package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.model.data.WidgetType
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.changedWith
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Delegates to the @Default factory declared on the companion of RecyclerViewViewModel
class DashboardViewModel(dashboardId: String) : ViewModel(), RecyclerViewViewModel by (
        RecyclerViewViewModel::class.companionObject?.let { companion ->
            companion.functions.find { function ->
                function.annotations.any { it.annotationClass == Default::class } &&
                        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            }?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        ) {

    // Refresh actions of the loaded widgets, keyed by widget id
    private val refreshContentFunctions = mutableMapOf<String, (suspend () -> Unit)>()

    // Ids of opened widgets. Changes here feed widgetsContent through changedWith without
    // reloading any data.
    private val openedContent = MutableLiveData<MutableSet<String>>(mutableSetOf())

    // Only refreshWidget() writes this, with the value it already holds.
    private val selectedDashboardId = MutableLiveData(dashboardId)

    val widgetsContent = selectedDashboardId
            .switchMap {
                // A null id shows no widgets instead of loading any.
                dashboardId -> dashboardId?.let {
                    // Runs in authScope's context rather than the default LiveData context.
                    liveData(context = authScope.coroutineContext) {
                        emitAll(widgetsFor(it))
                    }
                } ?: liveData { noWidgets() }
            }
            .switchMap { widgets ->
                refreshContentFunctions.clear()

                // Each widget's own data LiveData is added as a source, so this one LiveData
                // carries the whole dashboard. A new one is built every time the widget list is
                // emitted.
                val contentMaps = MediatorLiveData<LinkedHashMap<String, WidgetContent>>()

                // Ids of widgets still awaited, seeded with every widget. It is shared with each
                // post handler. If the widget list is empty, the loop never runs and nothing here
                // posts a value.
                val allIds = mutableSetOf<String>().apply {
                    addAll(widgets.map { it.id })
                }

                // An insertion-ordered map keeps the widgets in the order the list gave them. Each
                // known type puts a placeholder entry here before its data source is attached.
                val contents = linkedMapOf<String, WidgetContent>()

                for (widget in widgets) {

                    // This is the constructor argument, not selectedDashboardId's current value.
                    // The two only match because that LiveData is only ever re-posted with its own
                    // value.
                    val dashboardId = dashboardId

                    // The raw type string is matched against each WidgetType's type value.
                    when (widget.type) {
                        WidgetType.AGILE_WORK_ITEM_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.AgileWorkItemList())
                            with(liveData<Resource<List<AgileWorkItem>>> { agileWorkItemData(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, agileWorkItemPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_PROJECT_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.AgileProjectList())
                            with(liveData<Resource<List<AgileProject>>> { projectListData(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, projectListPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_VERSION_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.AgileVersionList())
                            with(liveData<Resource<List<AgileVersion>>> { versionListData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, versionListPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_SPRINT_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.AgileSprintList())
                            with(liveData<Resource<out List<AgileSprint>>> { sprintListData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, sprintListPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.WIKI_SPACE_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.WikiSpaceList())
                            with(liveData<Resource<List<WikiSpace>>> { wikiSpaceData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, wikiSpacePost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.WIKI_PAGE_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.WikiPageList())
                            with(liveData<Resource<List<WikiPage>>> { wikiPageData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, wikiPagePost(widget, contents, allIds, contentMaps))
                            }
                        }
                        // Countdown, text and link widgets share one loader, which yields a
                        // ElnoniaUser? rather than a list.
                        WidgetType.GENERAL_COUNTDOWN.type, WidgetType.GENERAL_TEXT.type, WidgetType.GENERAL_LINK.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.None)
                            with(liveData<Resource<ElnoniaUser?>> { generalWidgetData(widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, generalWidgetPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        // All statistics-style widgets, including GENERAL_TIP, load a
                        // WidgetStatisticsDataResponse.
                        WidgetType.AGILE_WORKLOAD_STATISTICS.type, WidgetType.AGILE_SPRINT_PROGRESS.type, WidgetType.AGILE_VERSION_PROGRESS.type,
                        WidgetType.AGILE_VERSION_RELEASE_PROGRESS.type, WidgetType.AGILE_SPRINT_WORK_PROGRESS.type, WidgetType.AGILE_SPRINT_BURN_DOWN.type, WidgetType.GENERAL_TIP.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.None)
                            with(liveData<Resource<out WidgetStatisticsDataResponse>> { statisticsData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, statisticsPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.DISCUSS_POST_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.DiscussPostList())
                            with(liveData<Resource<List<Post>>> { discussPostData(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, discussPostPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.DISCUSS_TOPIC_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.DiscussTopicList())
                            with(liveData<Resource<out List<Topic>>> { discussTopicData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, discussTopicPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_PRODUCT_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.ShipProductList())
                            with(liveData<Resource<out List<Product>>> { shipProductData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, shipProductPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_TICKET_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.ShipTicketList())
                            with(liveData<Resource<out List<ShipTicket>>> { shipTicketData(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, shipTicketPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_IDEA_LIST.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.ShipIdeaList())
                            with(liveData<Resource<List<Idea>>> { shipIdeaData(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, shipIdeaPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.GENERAL_ATTACHMENT.type -> {
                            contents[widget.id] = WidgetContent(widget, WidgetContentType.GeneralAttachment())
                            with(liveData<Resource<out List<Attachment>>> { attachmentData(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, attachmentPost(widget, contents, allIds, contentMaps))
                            }
                        }
                        else -> {
                            // Unknown widget types get no entry and no source. Dropping their id
                            // stops them from holding back the final post.
                            allIds.remove(widget.id)
                            // Posts only when this unknown type was the last id left. An unknown
                            // widget earlier in the list posts nothing.
                            if (allIds.isEmpty()) {
                                contentMaps.postValue(contents)
                            }
                        }
                    }
                }

                return@switchMap contentMaps
            }
            .changedWith(openedContent)

    fun refreshWidget() {
        // Re-posting the same id re-runs the switchMap chain, which reloads the widget list and
        // rebuilds every content source. The post is async, so it takes effect on the main thread
        // later.
        selectedDashboardId.postValue(selectedDashboardId.value)
    }

    fun refreshContent() {
        // Each widget refreshes in its own coroutine, so one slow or failing refresh does not
        // delay the others.
        refreshContentFunctions.forEach { entry -> authScope.launch { entry.value.invoke() } }
    }

    fun refreshWidget(widgetId: String) {
        // An id with no registered refresh action does nothing.
        authScope.launch { refreshContentFunctions[widgetId]?.invoke() }
    }

    // Runs on the caller's coroutine and returns only after the refresh finishes. An unknown id
    // returns at once.
    suspend fun suspendRefreshWidget(widgetId: String) {
        refreshContentFunctions[widgetId]?.invoke()
    }

}
