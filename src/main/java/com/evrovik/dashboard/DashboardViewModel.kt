/*
 * Loads the selected dashboard's widgets and then each widget's content, and exposes both as
 * LiveData behind a single-page pager. A dashboard id goes from selectedDashboardId through
 * switchMap to the widget list. Each new list is switched into a fresh MediatorLiveData that gets
 * one content source per widget, with the loader chosen by widget type. Every loader is handed
 * this view model, and refreshContentFunctions, which is cleared for each new list, maps widget
 * ids to the actions the refresh methods run. The init block ties the pager's count and load state
 * to the widget list and its content.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.R
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerState
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.model.data.Widget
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
class DashboardViewModel(dashboardId: String) : PagerViewModel(), RecyclerViewViewModel by (
        RecyclerViewViewModel::class.companionObject?.let { companion ->
            companion.functions.find { function ->
                function.annotations.any { it.annotationClass == Default::class } &&
                        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            }?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        ) {

    // Refresh actions of the loaded widgets, keyed by widget id
    internal val refreshContentFunctions = mutableMapOf<String, (suspend () -> Unit)>()

    // Starts as an empty set and is only passed to changedWith on widgetsContent; nothing in this
    // class adds to it.
    private val openedContent = MutableLiveData<MutableSet<String>>(mutableSetOf())

    // refreshWidget() re-posts the value it holds; selectDashboard() moves to another dashboard, as
    // the activity's one instance serves each dashboard the workbench opens in turn.
    private val selectedDashboardId = MutableLiveData(dashboardId)

    // Changes which dashboard the widget list is loaded for.
    fun selectDashboard(dashboardId: String) {
        // The equality check skips a repeated id, so selecting the dashboard already shown does
        // not restart the widget load. Forcing a reload is left to refreshWidget().
        if (selectedDashboardId.value != dashboardId) selectedDashboardId.value = dashboardId
    }

    // The dashboard's widget list; an empty list is an empty dashboard.
    val widgets: LiveData<List<Widget>> = selectedDashboardId
            .switchMap {
                // A null id gives a source that runs emitNothing instead of loading widgets.
                dashboardId -> dashboardId?.let {
                    // The builder block runs in authScope's coroutine context and starts only once
                    // the list is observed.
                    liveData(context = authScope.coroutineContext) {
                        emitWidgets(it)
                    }
                } ?: liveData { emitNothing() }
            }

    // Each new widget list replaces the previous mediator. switchMap then drops the old list's
    // sources, and their content stops reaching this value.
    val widgetsContent = widgets
            .switchMap { widgets ->
                refreshContentFunctions.clear()

                // Receives one source per handled widget. The collectors share it with contents
                // and allIds.
                val contentMaps = MediatorLiveData<LinkedHashMap<String, WidgetContent>>()

                // A set, so duplicate widget ids count once; for example, ids [a, b, a] give {a,
                // b}.
                val allIds = mutableSetOf<String>().apply {
                    addAll(widgets.map { it.id })
                }

                // Filled as the answers arrive; the posted map takes the order the list gave the widgets.
                val contents = linkedMapOf<String, WidgetContent>()

                // The widget type picks the loader. Sources typed WidgetContent? use
                // postContentsHandler, and sources typed WidgetContent use WidgetContentCollector.
                for (widget in widgets) {

                    // The dashboard whose widget list this is.
                    val dashboardId = selectedDashboardId.value!!

                    // Matches the widget's type against the type value of each WidgetType entry.
                    when (widget.type) {
                        WidgetType.AGILE_WORK_ITEM_LIST.type -> {
                            // The emitting function runs in the liveData builder's scope and is
                            // handed this view model.
                            with(liveData<WidgetContent> { emitWidgetContent(widget, dashboardId, this@DashboardViewModel) }) {
                                // The mediator subscribes to this source only while it is itself
                                // observed.
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_PROJECT_LIST.type -> {
                            with(liveData<WidgetContent> { ProjectsWidgetSource(widget, dashboardId, this@DashboardViewModel)(this) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_VERSION_LIST.type -> {
                            with(liveData<WidgetContent> { VersionsWidgetSource(dashboardId, widget, this@DashboardViewModel)(this) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.AGILE_SPRINT_LIST.type -> {
                            with(liveData<WidgetContent> { emitSprintsContent(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.WIKI_SPACE_LIST.type -> {
                            with(liveData<WidgetContent> { emitWikiSpacesContent(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.WIKI_PAGE_LIST.type -> {
                            with(liveData<WidgetContent?> { WikiPagesContentSource(dashboardId, widget, this@DashboardViewModel).invoke(this) }) {
                                contentMaps.addSource(this, postContentsHandler(widget, contents, allIds, contentMaps))
                            }
                        }
                        // Countdown, text and link widgets load the widget's own content JSON.
                        WidgetType.GENERAL_COUNTDOWN.type, WidgetType.GENERAL_TEXT.type, WidgetType.GENERAL_LINK.type -> {
                            with(liveData<WidgetContent?> { WidgetContentSource(dashboardId, widget, this@DashboardViewModel).invoke(this) }) {
                                contentMaps.addSource(this, postContentsHandler(widget, contents, allIds, contentMaps))
                            }
                        }
                        // All statistics-style widgets, including GENERAL_TIP, load the widget's
                        // refresh JSON.
                        WidgetType.AGILE_WORKLOAD_STATISTICS.type, WidgetType.AGILE_SPRINT_PROGRESS.type, WidgetType.AGILE_VERSION_PROGRESS.type,
                        WidgetType.AGILE_VERSION_RELEASE_PROGRESS.type, WidgetType.AGILE_SPRINT_WORK_PROGRESS.type, WidgetType.AGILE_SPRINT_BURN_DOWN.type, WidgetType.GENERAL_TIP.type -> {
                            with(liveData<WidgetContent?> { WidgetRefreshContentSource(widget, this@DashboardViewModel).invoke(this) }) {
                                contentMaps.addSource(this, postContentsHandler(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.DISCUSS_POST_LIST.type -> {
                            with(liveData<WidgetContent?> { PostsWidgetLiveData(widget, dashboardId, this@DashboardViewModel)(this) }) {
                                contentMaps.addSource(this, postContentsHandler(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.DISCUSS_TOPIC_LIST.type -> {
                            with(liveData<WidgetContent?> { TopicsWidgetLiveData(dashboardId, widget, this@DashboardViewModel)(this) }) {
                                contentMaps.addSource(this, postContentsHandler(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_PRODUCT_LIST.type -> {
                            with(liveData<WidgetContent> { with(ProductsWidgetContentLoader(dashboardId, widget, this@DashboardViewModel)) { invoke() } }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_TICKET_LIST.type -> {
                            with(liveData<WidgetContent> { with(TicketsWidgetContentLoader(widget, dashboardId, this@DashboardViewModel)) { invoke() } }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.SHIP_IDEA_LIST.type -> {
                            with(liveData<WidgetContent> { ideasWidgetContent(widget, dashboardId, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        WidgetType.GENERAL_ATTACHMENT.type -> {
                            with(liveData<WidgetContent> { attachmentsWidgetContent(dashboardId, widget, this@DashboardViewModel) }) {
                                contentMaps.addSource(this, WidgetContentCollector(widget, contents, allIds, contentMaps))
                            }
                        }
                        else -> {
                            // An unhandled type gets no source, so its id is dropped from the ids
                            // still awaited. If every widget is unhandled, the last removal posts
                            // contents while it is still empty. widgetsContent then still emits,
                            // and the pager leaves LOADING.
                            allIds.remove(widget.id)
                            if (allIds.isEmpty()) {
                                // postValue delivers on the main thread later, not at once.
                                contentMaps.postValue(contents)
                            }
                        }
                    }
                }

                // Reorders the loaded map by the widget list and keeps only widgets with content.
                // For example, list [a, b, c] with loaded {c: x, a: y} gives {a: y, c: x}, and b
                // appears once it arrives. With a duplicate id, the last value wins but the key
                // keeps its first position.
                return@switchMap contentMaps.map { loaded -> widgets.mapNotNull { w -> loaded[w.id]?.let { w.id to it } }.toMap(linkedMapOf()) }
            }
            .changedWith(openedContent)

    // One page, the widgets; its tab counts them and shows the load until their contents come.
    override val pagers: LiveData<List<PagerData>> = MutableLiveData(listOf(pagerData(R.string.dashboard_widgets)))

    // Runs after pagers is assigned, because the key comes from its initial value.
    init {
        // single() needs exactly one pager, which holds because pagers is built with a one-item
        // list.
        val key = pagers.value!!.single().key
        // The tab count is the widget list size as text. For example, 5 widgets show "5".
        getLivePagerCount(key).addSource(widgets) { getLivePagerCount(key).value = it.size.toString() }
        getLivePagerState(key).apply {
            // An empty list never gets a content source, so widgetsContent would never emit. The
            // state is set to SUCCESS directly instead of staying LOADING.
            addSource(widgets) { value = if (it.isEmpty()) PagerState.SUCCESS else PagerState.LOADING }
            // Any emission of widgetsContent marks the page loaded, even if some widgets still
            // have no content.
            addSource(widgetsContent) { value = PagerState.SUCCESS }
        }
    }

    // Reloads the widget list and, through it, every widget's content. All registered refresh
    // actions are cleared along the way.
    fun refreshWidget() {
        // Re-posting the same id still notifies observers, because LiveData does not compare
        // values. switchMap then runs again, unlike selectDashboard, which skips an equal id.
        selectedDashboardId.postValue(selectedDashboardId.value)
    }

    // Refreshes loaded widgets in place, without reloading the widget list.
    fun refreshContent() {
        // Each action gets its own coroutine in authScope, so the refreshes run side by side and
        // this call returns before any of them finishes.
        refreshContentFunctions.forEach { entry -> authScope.launch { entry.value.invoke() } }
    }

    fun refreshWidget(widgetId: String) {
        // An id with no registered action does nothing.
        authScope.launch { refreshContentFunctions[widgetId]?.invoke() }
    }

    // Unlike refreshWidget(widgetId), this runs in the caller's coroutine and returns only after
    // the refresh action completes.
    suspend fun suspendRefreshWidget(widgetId: String) {
        // An unknown id returns at once without refreshing anything.
        refreshContentFunctions[widgetId]?.invoke()
    }

}
