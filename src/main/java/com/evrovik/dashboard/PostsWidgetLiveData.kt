/*
 * Feeds a LiveData scope with a widget's posts and registers a refresh hook for that widget.
 * Repository post updates are mapped to WidgetContent, deduplicated and set as the scope's source.
 * Then one posts lookup runs, and a RefreshPostsFunction repeating that lookup is stored in the
 * view model under the widget's id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

internal class PostsWidgetLiveData(
    private val widget: Widget,
    private val dashboardId: String,
    private val viewModel: DashboardViewModel
) {
    suspend operator fun invoke(scope: LiveDataScope<WidgetContent?>) {
        val source = AppRepository.fetchLivePostsByWidget(widget.id)
        // distinctUntilChanged drops any content equal to the previous emission, so observers are
        // not notified again.
        val content = source.map(PostsToWidgetContent(widget)).distinctUntilChanged()
        scope.emitSource(content)

        // refresh
        val function = PostsByWidgetFunction()
        function(dashboardId, widget.id)
        val refreshFunction = RefreshPostsFunction(function, dashboardId, widget)
        // Storing by widget id replaces any hook saved earlier for the same widget.
        viewModel.refreshContentFunctions[widget.id] = refreshFunction::invoke
    }
}
