/*
 * Three named strategy constants; the enum carries no data or behavior of its own.
 */
package com.evrovik.base.widgets.selector

enum class IncomingSelectedStrategy {
    NONE,

    INVISIBLE,

    UN_SELECTABLE
}
