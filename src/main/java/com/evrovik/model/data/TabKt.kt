/*
 * Builds the bottom bar tabs: private factories each make one FullTab from a Tab plus a string, a
 * view id, an icon and a flag, and DEFAULT_TABS fixes their order. The converters map TabEnum sets
 * or stored Tab rows back through those same factories by tag, and a LinkedHashSet keeps the input
 * order.
 */
@file:JvmName("TabKt")

package com.evrovik.model.data

import com.evrovik.R
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.stringRes

const val MAX_VISIBLE_COUNT = 4

/**
 * The order here is the tab order; the first four are visible, while wiki and discuss start hidden
 * because their factories default isVisible to false.
 */
val DEFAULT_TABS = linkedSetOf(
    tabDashBoard(),
    tabShip(),
    tabProject(),
    tabNotification(),
    tabWiki(),
    tabDiscuss(),
)

/**
 * Strings that match no value give null; GOALS and TEAMS resolve here, but neither conversion
 * below has a factory for them.
 */
fun String.toTabEnum(): TabEnum? = when (this) {
    TabEnum.DASHBOARD.value -> TabEnum.DASHBOARD
    TabEnum.NOTIFICATION.value -> TabEnum.NOTIFICATION
    TabEnum.SHIP.value -> TabEnum.SHIP
    TabEnum.PROJECT.value -> TabEnum.PROJECT
    TabEnum.WIKI.value -> TabEnum.WIKI
    TabEnum.POST.value -> TabEnum.POST
    TabEnum.GOALS.value -> TabEnum.GOALS
    TabEnum.TEAMS.value -> TabEnum.TEAMS
    else -> null
}

/**
 * Dashboard uses the fixed key -4 instead of an Application key, as notification uses -2.
 */
private fun tabDashBoard(isVisible: Boolean = true) = FullTab(
    Tab(-4, isVisible, TabEnum.DASHBOARD.value),
    R.string.tab_workbench.stringRes(),
    R.id.tab_dashboard,
    R.drawable.icon_bottom_bar_dashboard,
    false
)

private fun tabShip(isVisible: Boolean = true) = FullTab(
    Tab(Application.SHIP.key, isVisible, TabEnum.SHIP.value),
    R.string.tab_ship.stringRes(),
    R.id.tab_ship,
    R.drawable.icon_bottom_bar_ship,
    false
)

private fun tabProject(isVisible: Boolean = true) = FullTab(
    Tab(Application.AGILE.key, isVisible, TabEnum.PROJECT.value),
    R.string.tab_agile.stringRes(),
    R.id.tab_project,
    R.drawable.icon_bottom_bar_agile,
    false
)


/**
 * Only this factory passes true as the last FullTab argument.
 */
private fun tabNotification(isVisible: Boolean = true): FullTab {
    return FullTab(
        Tab(-2, isVisible, TabEnum.NOTIFICATION.value),
        R.string.tab_notification.stringRes(),
        R.id.tab_notification,
        R.drawable.icon_bottom_bar_notification,
        true
    )
}

private fun tabWiki(isVisible: Boolean = false) = FullTab(
    Tab(Application.WIKI.key, isVisible, TabEnum.WIKI.value),
    R.string.tab_wiki.stringRes(),
    R.id.tab_wiki,
    R.drawable.icon_bottom_bar_wiki,
    false
)

/**
 * Built under the POST tag, so stored rows tagged "post" restore this tab.
 */
private fun tabDiscuss(isVisible: Boolean = false) = FullTab(
    Tab(Application.DISCUSS.key, isVisible, TabEnum.POST.value),
    R.string.tab_discuss.stringRes(),
    R.id.tab_discuss,
    R.drawable.icon_bottom_bar_discuss,
    false
)

/**
 * Gives every tab the same visibility; GOALS and TEAMS are dropped, so {GOALS, WIKI} with true
 * yields just a visible wiki tab.
 */
fun LinkedHashSet<TabEnum>.toFullTabs(isVisible: Boolean): LinkedHashSet<FullTab> {
    return LinkedHashSet(
        this.mapNotNull {
            return@mapNotNull when (it) {
                TabEnum.DASHBOARD -> tabDashBoard(isVisible)
                TabEnum.NOTIFICATION -> tabNotification(isVisible)
                TabEnum.SHIP -> tabShip(isVisible)
                TabEnum.PROJECT -> tabProject(isVisible)
                TabEnum.WIKI -> tabWiki(isVisible)
                TabEnum.POST -> tabDiscuss(isVisible)
                else -> null
            }
        }
    )
}

/**
 * Each row keeps its own visibility, while its stored application value is ignored and rebuilt by
 * the factory; unknown tags are dropped.
 */
fun Collection<Tab>.toFullTab(): LinkedHashSet<FullTab> {
    return LinkedHashSet(
        this.mapNotNull {
            return@mapNotNull when (it.tag.toTabEnum()) {
                TabEnum.DASHBOARD -> tabDashBoard(it.isVisible)
                TabEnum.NOTIFICATION -> tabNotification(it.isVisible)
                TabEnum.SHIP -> tabShip(it.isVisible)
                TabEnum.PROJECT -> tabProject(it.isVisible)
                TabEnum.WIKI -> tabWiki(it.isVisible)
                TabEnum.POST -> tabDiscuss(it.isVisible)
                else -> null
            }
        }
    )
}
