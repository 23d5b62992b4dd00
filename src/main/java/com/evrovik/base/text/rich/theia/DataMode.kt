/*
 * Names three content formats, each with a lowercase string value.
 */
package com.evrovik.base.text.rich.theia

enum class DataMode(val value: String) {
    HTML("html"),
    JSON("json"),
    MARKDOWN("markdown")
}
