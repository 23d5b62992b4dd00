/*
 * Enumerates editor events, each paired with its snake_case string identifier.
 */
package com.evrovik.base.text.rich.theia

enum class BridgeEvent(val
value: String) {
    ON_CHANGE("on_change"),
    ON_VALUE_CHANGE("on_value_change"),
    ON_MENTION("on_mention"),
    ON_RELATE_WORK_ITEM("on_relate_work_item"),
    ON_ACTIVES_CHANGE("on_actives_change"),
    ON_HEIGHT_CHANGE("on_height_change"),
    ON_IMAGE_CLICK("on_image_click")
}
