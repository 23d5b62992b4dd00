/*
 * Builds the project overview state: widget lists from AgileRepository are turned, by widget type,
 * into content sources whose results are gathered into one ordered map posted on overviews. The
 * outer liveData feeds switchMap, so each new widget list drops the previous per-widget sources
 * and starts a fresh gathering pass. Refresh actions for the current list are kept in
 * refreshContentFunctions. Edits are sent to the repository in coroutines launched on authScope.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidgetType
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.base.model.data.Option
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONObject

// Finds the @Default factory on RecyclerViewViewModel's companion and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel
{
    // Throws when RecyclerViewViewModel has no companion; the same message is used when the
    // companion has no matching function.
    val companion = RecyclerViewViewModel::class.companionObject
            ?: throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
    // The first function carrying @Default whose return type is a RecyclerViewViewModel subtype
    // wins; it is called with only the companion instance as receiver, so it must take no other
    // parameters.
    companion.functions.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class
                    && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(
                    RecyclerViewViewModel::class.companionObjectInstance
                ) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

class OverViewViewModel(
        internal val projectId: String,
        private val projectViewModel: ProjectViewModel
): ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel()
{
    val overviews = MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>()
    /**
     * Maps a widget id to a refresh action; only WORK_ITEM_TREND widgets register one, and the map
     * is cleared whenever a new widget list arrives.
     */
    internal val refreshContentFunctions = mutableMapOf<String, () -> Unit>()

    /**
     * Computed on first access and then cached for this ViewModel's lifetime.
     */
    val permission by lazy { projectViewModel.checkPermission() }

    init
    {
        getOverViews()
    }

    /**
     * Each call adds a new source to overviews, so every call starts a separate fetch pipeline
     * that also posts into it.
     */
    fun getOverViews()
    {
        overviews.addSource(getWidgetContent())
        {
            overviews.postValue(it)
        }
    }

    private fun getWidgetContent() = liveData(authScope.coroutineContext)
    {
        // Each value the fetched LiveData emits becomes a value of this liveData, and each one is
        // a widget list for switchMap.
        emitSource(AgileRepository.fetchProjectOverView(projectId))
        AgileRepository.getProjectOverView(projectId)
    }.switchMap { widgets ->
        refreshContentFunctions.clear()
        // ids of widgets whose content has not been delivered yet
        val remainRequest = widgets.map { it.id }.toMutableSet()
        // Example: for widgets [A trend, B text], A and B are inserted in that order. B's text
        // posts at once, leaving {A}. When A's trend arrives the set empties and the map posts
        // with keys A, B, since replacing a key's value keeps its LinkedHashMap position.
        MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>().apply {
            val overViews = LinkedHashMap<String, ProjectWidgetContent>()
            // Nothing is posted until every id in remainRequest has delivered once; an empty
            // widget list posts an empty map. Duplicate ids count once.
            if (widgets.isEmpty())
            {
                postValue(overViews)
            }
            widgets.forEach { widget ->
                when(widget.type)
                {
                    ProjectWidgetType.PROJECT_BASIC.type -> {
                        // The Any() placeholder fixes this widget's slot in the map order before
                        // its content arrives.
                        overViews[widget.id] = ProjectWidgetContent(widget, Any())
                        liveData<ProjectWidgetContent>(authScope.coroutineContext) { WidgetContentBlock(this@OverViewViewModel, widget)(this) }.let {
                            addSource(it) { content -> postContentsBy(overViews, remainRequest, this, widget.id, content) }
                        }
                    }
                    ProjectWidgetType.WORK_ITEM_STATISTICS.type -> {
                        overViews[widget.id] = ProjectWidgetContent(widget, Any())
                        liveData<ProjectWidgetContent>(authScope.coroutineContext) { WidgetStatisticsBlock(this@OverViewViewModel, widget)(this) }.let {
                            addSource(it) { content -> postContentsBy(overViews, remainRequest, this, widget.id, content) }
                        }
                    }
                    ProjectWidgetType.PROJECT_PROPERTY.type -> {
                        overViews[widget.id] = ProjectWidgetContent(widget, Any())
                        liveData<ProjectWidgetContent>(authScope.coroutineContext) { WidgetContentLoader(this@OverViewViewModel, widget).load(this) }.let {
                            addSource(it) { content -> postContentsBy(overViews, remainRequest, this, widget.id, content) }
                        }
                    }
                    ProjectWidgetType.GENERAL_TEXT.type -> {
                        overViews[widget.id] = ProjectWidgetContent(widget, widget.config)
                        // Text content is the widget's own config, so it counts as delivered at
                        // once without a source.
                        postContentsBy(overViews, remainRequest, this, widget.id, ProjectWidgetContent(widget, widget.config))
                    }
                    ProjectWidgetType.WORK_ITEM_TREND.type -> {
                        overViews[widget.id] = ProjectWidgetContent(widget, Any())
                        liveData<ProjectWidgetContent>(authScope.coroutineContext) {
                            // The refresh action is registered only after load() returns in this
                            // coroutine, so refreshWidget finds no action for this widget before
                            // then.
                            WidgetTrendLoader(this, this@OverViewViewModel, widget).load()
                            // Refreshing fetches the trend again.
                            refreshContentFunctions[widget.id] = WorkItemTrendRefreshAction(this@OverViewViewModel, WorkItemTrendFetcher(), widget)
                        }.let {
                            addSource(it) { content -> postContentsBy(overViews, remainRequest, this, widget.id, content) }
                        }
                    }
                    else -> {
                        // Unknown types get no map entry but are still marked done, so they never
                        // hold back the post.
                        remainRequest.remove(widget.id)
                        if (remainRequest.isEmpty())
                        {
                            postValue(overViews)
                        }
                    }
                }
            }
        }
    }

    /**
     * Once the set is empty, every later call posts again, so any further emission from a widget
     * source republishes the whole map; the same map instance is posted each time.
     */
    private fun postContentsBy(
        map: LinkedHashMap<String, ProjectWidgetContent>,
        set: MutableSet<String>,
        data: MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>,
        s: String,
        content: ProjectWidgetContent
    )
    {
        map[s] = content
        set.remove(s)
        if (set.isEmpty())
        {
            data.postValue(map)
        }
    }

    fun submitNewBasicValue(tag: String, value: Any?)
    {
        // The caller gets no result back; the write runs in authScope.
        authScope.launch {
            AgileRepository.setProjectBasicInfo(projectId, tag, value)
        }
    }

    fun refreshWidget(widgetId: String)
    {
        // Only widgets with a registered action are refreshed here, but refreshWidgetUuid is
        // launched for every id.
        refreshContentFunctions[widgetId]?.invoke()
        authScope.launch {
            refreshWidgetUuid(widgetId)
        }
    }

    fun updateGeneralText(value: ProjectWidgetContent, content: String)
    {
        // Only the config is replaced, with a JSON object holding the new text under "content";
        // the overviews map is not changed here.
        val projectWidget = value.projectWidget.copy(
            config = JSONObject(mapOf("content" to content)))
        authScope.launch {
            AgileRepository.setProjectWidgetById(projectId, value.projectWidget.id, projectWidget)
        }
    }

    suspend fun getSelectableStates(): List<Option>
    {
        return AgileRepository.getProjectSelectableStates(projectId)
    }
}
