/*
 * Numeric sort direction; only a value printing as "1" maps back to ASC.
 */
package com.evrovik.discuss.model

enum class GetPostsSortDirection(val value: Int) {
    ASC(1),
    DESC(-1)
}
