/*
 * Defines three topic list presentations, each with an icon name, hex color, localized title and
 * optional request field; only TOPICS leaves that field null.
 */
package com.evrovik.discuss

import com.evrovik.base.tools.stringRes

enum class TopicsPresentation(
    val icon: String,
    val color: String,
    val title: String,
    val requestField: String? = null
) {
    TOPICS("sort_all_ticket", "#56ABFB", stringRes(R.string.all_topics)),

    ORGANIZATION(
        "organization",
        "#73d879",
        stringRes(R.string.organization_topics),
        "organization"
    ),

    TEAM("guest_group", "#5ca5e9", stringRes(R.string.team_topics), "team")


}
