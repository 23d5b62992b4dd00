/*
 * Table options, each carrying the string key it is known by.
 */
package com.evrovik.base.text.rich

enum class TableOptionType(val value: String) {
    HEADER_ROW("headerRow"),
    HEADER_COLUMN("headerColumn"),
    NUMBERED_COLUMN("numberedColumn")
}
