/*
 * Feeds a widget's content into a LiveData builder scope in two ways. Each way maps a repository
 * LiveData to WidgetContent, drops repeats, and attaches the result as the scope's source. Each
 * then records, in the view model's refreshContentFunctions under the widget id, what to run to
 * reload that widget later. The extension function also calls the repository load once, straight
 * after attaching the source.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget
import org.json.JSONObject

suspend fun LiveDataScope<WidgetContent>.emitWidgetContent(widget: Widget, dashboardId: String, model: DashboardViewModel) {
    // emitSource replaces any source this scope attached before. distinctUntilChanged suppresses a
    // value equal to the previous one.
    emitSource(AppRepository.fetchLiveWorkItemWithPropsListByWidget(widget.id).map { WidgetContent(widget, it) }.distinctUntilChanged())
    // Runs once after the source is attached; its return value is discarded.
    AppRepository.getWorkItemWithPropsByWidget(dashboardId, widget.id)
    // Keep the fetch so the widget's content can be reloaded later
    model.refreshContentFunctions[widget.id] = suspend {
        AppRepository.getWorkItemWithPropsByWidget(dashboardId, widget.id)
    }
}

/**
 * 创建可以进行刷新的task.
 * 当查询数据时将该task和数据的对应关系存储起来, 当需要刷新时再拿来刷新数据
 * */
class WidgetContentSource(
    private val dashboardId: String,
    private val widget: Widget,
    private val viewModel: DashboardViewModel
) {
    suspend fun invoke(scope: LiveDataScope<WidgetContent?>) {
        val json = AppRepository.getWidgetContentJson(dashboardId = dashboardId, widgetId = widget.id)
        val contentLd: LiveData<WidgetContent?> =
            json.map<JSONObject, WidgetContent?>(WidgetContentMapper(widget)).distinctUntilChanged()
        scope.emitSource(source = contentLd)
        // Assigning by widget id replaces any earlier entry, including a lambda stored by
        // emitWidgetContent for the same widget.
        viewModel.refreshContentFunctions[widget.id] = WidgetContentTask(WidgetContentJsonFetcher()::invoke, dashboardId, widget)
    }
}
