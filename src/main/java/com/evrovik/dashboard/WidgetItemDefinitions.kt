/*
 * Picks the list item definition that draws a loaded widget on the dashboard, by comparing the
 * widget's raw type value with the type values of WidgetType entries. The whole WidgetContent goes
 * to the chosen definition, so the widget's settings and its loaded data travel together. Each of
 * the 22 branches builds a different definition class, so no two types share a renderer.
 */
package com.evrovik.dashboard

import com.evrovik.dashboard.widgets.AttachmentWidgetItemDefinition
import com.evrovik.dashboard.widgets.CountDownWidgetItemDefinition
import com.evrovik.dashboard.widgets.IdeasWidgetItemDefinition
import com.evrovik.dashboard.widgets.LinksWidgetItemDefinition
import com.evrovik.dashboard.widgets.PagesWidgetItemDefinition
import com.evrovik.dashboard.widgets.PostsWidgetItemDefinition
import com.evrovik.dashboard.widgets.ProjectsWidgetItemDefinition
import com.evrovik.dashboard.widgets.ProductWidgetItemDefinition
import com.evrovik.dashboard.widgets.SpacesWidgetItemDefinition
import com.evrovik.dashboard.widgets.SprintBurnDownWidgetItemDefinition
import com.evrovik.dashboard.widgets.SprintProgressWidgetItemDefinition
import com.evrovik.dashboard.widgets.SprintWorkProgressWidgetItemDefinition
import com.evrovik.dashboard.widgets.SprintsWidgetItemDefinition
import com.evrovik.dashboard.widgets.TextWidgetItemDefinition
import com.evrovik.dashboard.widgets.TicketWidgetItemDefinition
import com.evrovik.dashboard.widgets.TipWidgetItemDefinition
import com.evrovik.dashboard.widgets.TopicWidgetItemDefinition
import com.evrovik.dashboard.widgets.VersionProgressWidgetItemDefinition
import com.evrovik.dashboard.widgets.VersionReleaseProgressWidgetItemDefinition
import com.evrovik.dashboard.widgets.VersionsWidgetItemDefinition
import com.evrovik.dashboard.widgets.WorkItemsWidgetItemDefinition
import com.evrovik.dashboard.widgets.WorkloadStatisticsWidgetItemDefinition
import com.evrovik.model.data.WidgetType
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * The renderer of one loaded widget, picked by the widget's type; a type with no renderer gives
 * null and is not shown.
 */
fun widgetItemDefinition(content: WidgetContent): ItemDefinition? = when (content.widget.type) {
    // Branches are tried from top to bottom with equals, and the first match wins; if two entries
    // ever held the same type value, only the upper branch could be reached. A type added to
    // WidgetType falls through to the else branch until it gets a branch here.
    WidgetType.GENERAL_TEXT.type -> TextWidgetItemDefinition(content)
    WidgetType.GENERAL_LINK.type -> LinksWidgetItemDefinition(content)
    WidgetType.GENERAL_TIP.type -> TipWidgetItemDefinition(content)
    WidgetType.GENERAL_COUNTDOWN.type -> CountDownWidgetItemDefinition(content)
    WidgetType.GENERAL_ATTACHMENT.type -> AttachmentWidgetItemDefinition(content)
    // The AGILE_ entries: four list types first, then the version and sprint progress, burn-down,
    // work progress and workload statistics types, each with its own class.
    WidgetType.AGILE_WORK_ITEM_LIST.type -> WorkItemsWidgetItemDefinition(content)
    WidgetType.AGILE_PROJECT_LIST.type -> ProjectsWidgetItemDefinition(content)
    WidgetType.AGILE_SPRINT_LIST.type -> SprintsWidgetItemDefinition(content)
    WidgetType.AGILE_VERSION_LIST.type -> VersionsWidgetItemDefinition(content)
    WidgetType.AGILE_VERSION_PROGRESS.type -> VersionProgressWidgetItemDefinition(content)
    WidgetType.AGILE_VERSION_RELEASE_PROGRESS.type -> VersionReleaseProgressWidgetItemDefinition(content)
    WidgetType.AGILE_SPRINT_PROGRESS.type -> SprintProgressWidgetItemDefinition(content)
    WidgetType.AGILE_SPRINT_BURN_DOWN.type -> SprintBurnDownWidgetItemDefinition(content)
    WidgetType.AGILE_SPRINT_WORK_PROGRESS.type -> SprintWorkProgressWidgetItemDefinition(content)
    WidgetType.AGILE_WORKLOAD_STATISTICS.type -> WorkloadStatisticsWidgetItemDefinition(content)
    // The remaining entries are grouped by their WIKI_, DISCUSS_ and SHIP_ prefixes; their order
    // does not matter while the type values stay distinct.
    WidgetType.WIKI_SPACE_LIST.type -> SpacesWidgetItemDefinition(content)
    WidgetType.WIKI_PAGE_LIST.type -> PagesWidgetItemDefinition(content)
    WidgetType.DISCUSS_POST_LIST.type -> PostsWidgetItemDefinition(content)
    WidgetType.DISCUSS_TOPIC_LIST.type -> TopicWidgetItemDefinition(content)
    WidgetType.SHIP_PRODUCT_LIST.type -> ProductWidgetItemDefinition(content)
    WidgetType.SHIP_TICKET_LIST.type -> TicketWidgetItemDefinition(content)
    WidgetType.SHIP_IDEA_LIST.type -> IdeasWidgetItemDefinition(content)
    else -> null
}
