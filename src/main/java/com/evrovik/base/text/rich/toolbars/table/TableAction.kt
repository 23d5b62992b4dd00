/*
 * Gives table toolbar items a shared set of commands: each default method sends one fixed
 * TheiaActionName to actionCall on tablePagerFragment with no argument, so an implementer only has
 * to supply that fragment and call the method for the chosen button.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName

interface TableAction {

    /**
     * Read on every call, so it must be reachable whenever one of the methods below runs.
     */
    val tablePagerFragment: TablePagerDialogFragment

    fun clearArea() {
        tablePagerFragment.actionCall(TheiaActionName.CLEAR_TABLE_CELL)
    }

    fun insertUp() {
        tablePagerFragment.actionCall(TheiaActionName.INSERT_TABLE_ROW_UP)
    }

    fun insertDown() {
        tablePagerFragment.actionCall(TheiaActionName.INSERT_TABLE_ROW_DOWN)
    }

    fun insertLeft() {
        tablePagerFragment.actionCall(TheiaActionName.INSERT_TABLE_COL_LEFT)
    }

    fun insertRight() {
        tablePagerFragment.actionCall(TheiaActionName.INSERT_TABLE_COL_RIGHT)
    }

    fun splitTable() {
        tablePagerFragment.actionCall(TheiaActionName.SPLIT_TABLE_CELL)
    }

    fun mergeTable() {
        tablePagerFragment.actionCall(TheiaActionName.MERGE_TABLE_CELL)
    }

    fun deleteRow() {
        tablePagerFragment.actionCall(TheiaActionName.REMOVE_TABLE_ROW)
    }

    fun deleteColumn() {
        tablePagerFragment.actionCall(TheiaActionName.REMOVE_TABLE_COL)
    }

    fun deleteTable() {
        tablePagerFragment.actionCall(TheiaActionName.REMOVE_TABLE)
    }
}
