/*
 * Lists the alert styles, each paired with its lowercase string value.
 */
package com.evrovik.base.text.rich

enum class ThyAlertType(val value: String) {
    SUCCESS("success"),
    WARNING("warning"),
    DANGER("danger"),
    INFO("info"),
}
