/*
 * Feeds a LiveData scope with a widget's topics and registers a refresh hook for that widget. The
 * repository's topics LiveData is mapped to WidgetContent, deduplicated and set as the scope's
 * source. A RefreshTopicsFunction is then stored in the view model under the widget's id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

internal class TopicsWidgetLiveData(
    private val dashboardId: String,
    private val widget: Widget,
    private val viewModel: DashboardViewModel
) {
    suspend operator fun invoke(scope: LiveDataScope<WidgetContent?>) {
        val source = AppRepository.getTopicsByWidget(dashboardId, widget.id)
        val content = source.map(TopicsToWidgetContent(widget)).distinctUntilChanged()
        scope.emitSource(content)

        // refresh
        val function = TopicsByWidgetFunction()
        val refreshFunction = RefreshTopicsFunction(function, dashboardId, widget)
        // Unlike the posts variant, no lookup runs here beyond the one that produced the source.
        viewModel.refreshContentFunctions[widget.id] = refreshFunction::invoke
    }
}
