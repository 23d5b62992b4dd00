/*
 * Sort directions with numeric values: 1 ascending, -1 descending.
 */
package com.evrovik.base.widgets

enum class SortType(val value: Int) {
    ASC(1), DESC(-1)
}
