/*
 * Handles a color pick in the column table pager by sending a cell-color action and then calling
 * optionFragment on the pager.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

class ColumnTableBackgroundColorFragment : TableColorPickerFragment() {

    /**
     * The pager is found once; if none encloses this fragment, !! throws.
     */
    private val tablePagerFragment by lifecycleLazy {
        requireFindParentFragment<ColumnTablePagerFragment>()!!
    }

    override fun itemClick(color: String) {
        // The color is sent quoted.
        tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_CELL_COLOR, "'${color}'")
        tablePagerFragment.optionFragment()
    }

}
