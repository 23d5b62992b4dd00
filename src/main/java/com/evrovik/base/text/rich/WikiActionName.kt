/*
 * Names the page actions, publish and save, with their string values.
 */
package com.evrovik.base.text.rich

enum class WikiActionName(val value: String) {
    PUBLISH_PAGE("publish_page"),
    SAVE_PAGE("save_page"),
}
