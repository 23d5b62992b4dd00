/*
 * Builds a refreshable content stream for one widget. The repository's refresh JSON LiveData is
 * mapped to WidgetContent and fed into the caller's LiveData scope. A matching refresh task is
 * then stored in the view model under the widget's id for later use.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget
import org.json.JSONObject

/**
 * 创建可以进行刷新的task.
 * 当查询数据时将该task和数据的对应关系存储起来, 当需要刷新时再拿来刷新数据
 * */
class WidgetRefreshContentSource(
    private val widget: Widget,
    private val viewModel: DashboardViewModel
) {
    suspend fun invoke(scope: LiveDataScope<WidgetContent?>) {
        val json = AppRepository.getWidgetRefreshJson(widgetId = widget.id)
        // distinctUntilChanged drops any mapped value equal to the one before it, so identical
        // repeated JSON does not reach observers.
        val contentLd: LiveData<WidgetContent?> =
            json.map<JSONObject, WidgetContent?>(
                WidgetRefreshContentMapper(
                    widget
                )
            ).distinctUntilChanged()
        scope.emitSource(source = contentLd)
        // This runs only after emitSource returns, and it replaces any entry already stored for
        // this widget id.
        viewModel.refreshContentFunctions[widget.id] = WidgetRefreshTask(
            WidgetRefreshJsonFetcher()::invoke,
            widget
        )
    }
}
