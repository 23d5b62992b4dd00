/*
 * Option styles, each paired with a fixed integer code in value.
 */
package com.evrovik.base.property

enum class OptionStyle(val value: Int) {
    NORMAL(1), AROUND_CORNER(2), STAR_CIRCLE(3)
}
