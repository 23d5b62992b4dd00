/*
 * Dialog form of the single-table option page. Each table operation runs the TableAction
 * implementation and then usually dismisses the enclosing SingleTablePagerFragment. Color and
 * table-type requests are forwarded to the pager so it can switch pages.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.tools.requireFindParentFragment

class SingleTableOptionDialogFragment : SingleTableOptionFragment(), TableAction {
    /**
     * The parent is cast to SingleTablePagerFragment but exposed through the base pager type
     * required by the override.
     */
    override val tablePagerFragment: TablePagerDialogFragment
        get() = requireFindParentFragment(SingleTablePagerFragment::class.java) as SingleTablePagerFragment

    override fun colorFragment(bgColor: String) {
        tablePagerFragment.colorFragment(bgColor)
    }

    override fun tableTypeFragment() {
        tablePagerFragment.tableTypeFragment()
    }

    override fun clearArea() {
        // super<TableAction> explicitly picks the TableAction implementation over anything the
        // superclass provides. The operation runs before the dialog is dismissed.
        super<TableAction>.clearArea()
        tablePagerFragment.dismiss()
    }

    override fun insertUp() {
        super<TableAction>.insertUp()
        tablePagerFragment.dismiss()
    }

    override fun insertDown() {
        super<TableAction>.insertDown()
        tablePagerFragment.dismiss()
    }

    override fun insertLeft() {
        super<TableAction>.insertLeft()
        tablePagerFragment.dismiss()
    }

    override fun insertRight() {
        super<TableAction>.insertRight()
        tablePagerFragment.dismiss()
    }

    override fun splitTable() {
        super<TableAction>.splitTable()
        tablePagerFragment.dismiss()
    }

    override fun mergeTable() {
        // Unlike the other operations, merging leaves the dialog open.
        super<TableAction>.mergeTable()
    }

    override fun deleteRow() {
        super<TableAction>.deleteRow()
        tablePagerFragment.dismiss()
    }

    override fun deleteColumn() {
        super<TableAction>.deleteColumn()
        tablePagerFragment.dismiss()
    }

    override fun deleteTable() {
        super<TableAction>.deleteTable()
        tablePagerFragment.dismiss()
    }
}
