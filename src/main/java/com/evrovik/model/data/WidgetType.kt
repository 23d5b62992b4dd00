/*
 * Lists the widget kinds, each pairing a type string with its owning Application, which is null
 * for the general kinds.
 */
package com.evrovik.model.data

import com.evrovik.base.model.data.Application

enum class WidgetType(val type: String, val application: Application?) {
    GENERAL_PRODUCT_LIST("general_product_list", null),
    GENERAL_TEXT("general_text", null),
    GENERAL_TIP("general_tip", null),
    GENERAL_COUNTDOWN("general_countdown", null),
    GENERAL_LINK("general_link", null),
    GENERAL_APPLICATION("general_application", null),

    AGILE_PROJECT_LIST("agile_project_list", Application.AGILE),
    AGILE_VERSION_LIST("agile_version_list", Application.AGILE),
    AGILE_SPRINT_LIST("agile_sprint_list", Application.AGILE),
    /**
     * Its type string has no agile_ prefix, unlike the other agile kinds.
     */
    AGILE_WORK_ITEM_LIST("work_item_list", Application.AGILE),
    AGILE_VERSION_PROGRESS("agile_version_progress", Application.AGILE),
    AGILE_SPRINT_PROGRESS("agile_sprint_progress", Application.AGILE),
    AGILE_SPRINT_BURN_DOWN("agile_sprint_burn_down", Application.AGILE),
    AGILE_WORKLOAD_STATISTICS("agile_workload_statistics", Application.AGILE),
    AGILE_SPRINT_WORK_PROGRESS("agile_sprint_work_progress", Application.AGILE),
    AGILE_VERSION_RELEASE_PROGRESS("agile_version_release_progress", Application.AGILE),

    TESTHUB_TEST_LIBRARY_LIST("testhub_test_library_list", Application.TESTHUB),
    /**
     * The constant name and the type string differ here: the string is testhub_test_review_list.
     */
    TESTHUB_TEST_PREVIEW_LIST("testhub_test_review_list", Application.TESTHUB),
    TESTHUB_TEST_CASE_LIST("testhub_test_case_list", Application.TESTHUB),

    WIKI_SPACE_LIST("wiki_space_list", Application.WIKI),
    WIKI_PAGE_LIST("wiki_page_list", Application.WIKI),

    /**
     * Discuss and ship kinds use hyphenated strings with no application prefix.
     */
    DISCUSS_POST_LIST("post-list", Application.DISCUSS),
    DISCUSS_TOPIC_LIST("teams-topics", Application.DISCUSS),

    SHIP_PRODUCT_LIST("product-list", Application.SHIP),
    SHIP_TICKET_LIST("ticket-list", Application.SHIP),
    SHIP_IDEA_LIST("idea-list", Application.SHIP),

    /**
     * Null application like the other general kinds, though it is listed last.
     */
    GENERAL_ATTACHMENT("general_attachment", null),
}
