/*
 * Feeds a widget's general attachments into a LiveData builder and registers how to reload them.
 * The repository LiveData is wrapped into WidgetContent and deduplicated, then emitted as the
 * source.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

suspend fun LiveDataScope<WidgetContent>.attachmentsWidgetContent(dashboardId: String, widget: Widget, model: DashboardViewModel) {
    val generalAttachmentsContent = AppRepository.getGeneralAttachmentsByWidget(dashboardId, widget.id)
            .map { WidgetContent(widget, it) }
            .distinctUntilChanged()
    // Nothing is fetched at once here. The lambda stored under the widget id repeats the same
    // repository call with the same two ids.
    emitSource(generalAttachmentsContent)

    AppRepository::getGeneralAttachmentsByWidget.also { refresh ->
        model.refreshContentFunctions[widget.id] = { refresh(dashboardId, widget.id) }
    }
}
