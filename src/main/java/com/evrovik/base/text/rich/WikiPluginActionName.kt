/*
 * Names the plugin actions the editor can request, each with its string value. They cover
 * inserting and setting emoji, members, toggle lists, layouts, dates, labels, alerts, formulas,
 * boards, diagrams, files and media, and linking to related items.
 */
package com.evrovik.base.text.rich

enum class WikiPluginActionName(val value: String) {
    INSERT_EMOJI("insert_emoji"),
    INSERT_MEMBER("insert_member"),
    INSERT_TOGGLE_LIST("insert_toggle_list"),
    INSERT_LAYOUT("insert_layout"),
    /**
     * The string is not the lowercased constant name, because it lacks the widths part, so match
     * on value, not on name.
     */
    SET_LAYOUT_TYPE_AND_WIDTHS("set_layout_type"),
    REMOVE_LAYOUT("remove_layout"),
    INSERT_DATE("insert_date"),
    SET_DATE_VALUE("set_date_value"),
    INSERT_LABEL("insert_label"),
    SET_LABEL_COLOR("set_label_color"),
    SET_LABEL_VALUE("set_label_value"),
    INSERT_ALERT("insert_alert"),
    SET_ALERT_TYPE("set_alert_type"),
    REMOVE_ALERT("remove_alert"),
    INSERT_FORMULA("insert_formula"),
    INSERT_BOARD("insert_board"),
    INSERT_DIAGRAM("insert_diagram"),
    INSERT_TEXT_DIAGRAM("insert_text_diagram"),
    INSERT_FILE("insert_file"),
    UPLOAD_FILE("upload_file"),
    PREVIEW_FILE("preview_file"),
    DOWNLOAD_FILE("download_file"),
    RENAME_FILE("rename_file"),
    REMOVE_FILE("remove_file"),
    INSERT_VIDEO("insert_video"),
    INSERT_AUDIO("insert_audio"),
    RELATION_IDEA("relation_idea"),
    RELATION_TICKET("relation_ticket"),
    RELATION_WORK_ITEM("relation_work_item"),
    RELATION_TEST_CASE("relation_test_case"),
    RELATION_OBJECTIVE("relation_objective"),
    RELATION_PAGE("relation_page"),
    RELATION_PAGE_TOC("relation_page_toc"),
}
