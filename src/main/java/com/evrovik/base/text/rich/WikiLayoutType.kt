/*
 * Lists the page layout kinds, by column count and sidebar position, each with a string value.
 */
package com.evrovik.base.text.rich

enum class WikiLayoutType(val value: String) {
    TWO_COLUMNS("two_columns"),
    THREE_COLUMNS("three_columns"),
    RIGHT_SIDEBAR("right_sidebar"),
    LEFT_SIDEBAR("left_sidebar"),
    BETWEEN_SIDEBAR("between_sidebar"),
}
