/*
 * Lists the editor operations, each paired with the string identifier held in value.
 */
package com.evrovik.base.text.rich.theia

/**
 * Each value is the constant name in lowercase: GET_CONTENT holds "get_content" and INSERT_HR
 * holds "insert_hr". New entries should follow the same pattern.
 */
enum class BridgeMethod(val value: String) {
    GET_CONTENT("get_content"),
    UPDATE_CONTENT("update_content"),
    TOGGLE_MARK("toggle_mark"),
    TOGGLE_INLINE_CODE("toggle_inline_code"),
    TOGGLE_LIST("toggle_list"),
    GET_ACTIVES("get_actives"),
    INSERT_MENTION("insert_mention"),
    INSERT_RELATION_WORK_ITEM("insert_relation_work_item"),
    INSERT_EMOJI("insert_emoji"),
    INSERT_TABLE("insert_table"),
    INSERT_CODE("insert_code"),
    INSERT_LINK("insert_link"),
    SET_PLACEHOLDER("set_placeholder"),
    DELETE_BACKWARD("delete_backward"),
    SET_HEADING("set_heading"),
    UPLOAD_IMAGE("upload_image"),
    UPLOAD_CAMERA_PHOTO("upload_camera_photo"),
    INSERT_IMAGE("insert_image"),
    INSERT_HR("insert_hr"),
    TOGGLE_BLOCKQUOTE("toggle_blockquote"),
    UNDO("undo"),
    REDO("redo"),
    SET_INDENTS("set_indents"),
    SET_ALIGN("set_align"),
    SET_COLOR("set_color"),
    SET_BACKGROUND_COLOR("set_background_color"),
    RESET_CONFIG("reset_config"),
    INSERT_HTML_CONTENT("insert_html_content")
}
