/*
 * Sort direction, with ascending stored as 1 and descending as -1.
 */
package com.evrovik.agile.model.data

enum class SortType (val value: Int) {
    ASC(1),
    DESC(-1)
}
