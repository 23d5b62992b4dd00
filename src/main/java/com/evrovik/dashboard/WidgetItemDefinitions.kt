package com.evrovik.dashboard

import com.evrovik.dashboard.widgets.LinksWidgetItemDefinition
import com.evrovik.dashboard.widgets.TextWidgetItemDefinition
import com.evrovik.dashboard.widgets.TipWidgetItemDefinition
import com.evrovik.dashboard.widgets.VersionProgressWidgetItemDefinition
import com.evrovik.dashboard.widgets.VersionReleaseProgressWidgetItemDefinition
import com.evrovik.model.data.WidgetType
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * The renderer of one loaded widget, picked by the widget's type; a type with no renderer gives
 * null and is not shown. The list renderers (work items, projects, versions, sprints, spaces,
 * pages, posts, topics, products, tickets, ideas, attachments), countdown, statistics and chart
 * widgets join here once their files compile (see excluded-sources.txt).
 */
fun widgetItemDefinition(content: WidgetContent): ItemDefinition? = when (content.widget.type) {
    WidgetType.GENERAL_TEXT.type -> TextWidgetItemDefinition(content)
    WidgetType.GENERAL_LINK.type -> LinksWidgetItemDefinition(content)
    WidgetType.GENERAL_TIP.type -> TipWidgetItemDefinition(content)
    WidgetType.AGILE_VERSION_PROGRESS.type -> VersionProgressWidgetItemDefinition(content)
    WidgetType.AGILE_VERSION_RELEASE_PROGRESS.type -> VersionReleaseProgressWidgetItemDefinition(content)
    else -> null
}
