/*
 * Pairs each organization kind with its lowercase string value.
 */
package com.evrovik.base.widgets.selector

enum class OrganizationType(val value: String) {
    TEAM("team"),
    GROUP("group"),
    USER("user"),
}
