/*
 * Kinds of table selection change: whole table, row, column, or deselection.
 */
package com.evrovik.base.text.rich

enum class TableSelectType {
    ON_TABLE_SELECT,
    ON_TABLE_ROW_SELECT,
    ON_TABLE_COL_SELECT,
    ON_TABLE_DESELECT,
}
