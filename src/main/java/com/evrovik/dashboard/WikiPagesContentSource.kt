/*
 * Builds the content stream for a wiki pages widget. The repository's page list for this dashboard
 * and widget is mapped to WidgetContent and emitted into the caller's scope. A refresh lambda is
 * then stored in the view model under the widget id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget
import com.evrovik.wiki.model.data.Page

// WikiPagesWidget related
class WikiPagesContentSource(
    private val dashboardId: String,
    private val widget: Widget,
    private val viewModel: DashboardViewModel
) {
    suspend fun invoke(scope: LiveDataScope<WidgetContent?>) {
        val json =
            AppRepository.getWikiPagesByWidget(dashboardId = dashboardId, widgetId = widget.id)
        // Consecutive equal contents are filtered out by distinctUntilChanged.
        val contentLd =
            json.map<List<Page>, WidgetContent?>(
                WikiWidgetContentMapper(
                    widget
                )
            ).distinctUntilChanged()
        scope.emitSource(source = contentLd)
        // The stored lambda captures dashboardId and widget and creates a new WikiPagesFetcher on
        // each run, replacing any earlier entry for this widget id.
        viewModel.refreshContentFunctions[widget.id] = {
            refreshWikiPages(WikiPagesFetcher(), dashboardId, widget)
        }
    }
}
