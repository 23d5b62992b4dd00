/*
 * Feeds a LiveData scope with the widget's products as WidgetContent, then registers a refresh
 * action under the widget id in the view model's refreshContentFunctions. The emitted source and
 * the refresh action both come from getProductsByWidget with the same dashboard and widget ids.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

class ProductsWidgetContentLoader(
    private val dashboardId: String,
    private val widget: Widget,
    private val model: DashboardViewModel
) {

    suspend fun LiveDataScope<WidgetContent>.invoke() {
        // distinctUntilChanged skips a WidgetContent that equals the previous one, so observers
        // are not notified again for an unchanged product list.
        emitSource(AppRepository.getProductsByWidget(dashboardId, widget.id).map { WidgetContent(widget, it) }.distinctUntilChanged())
        // Reloads the widget's products when the dashboard content is refreshed
        model.refreshContentFunctions[widget.id] = {
            AppRepository.getProductsByWidget(dashboardId, widget.id)
            Unit
        }
    }
}
