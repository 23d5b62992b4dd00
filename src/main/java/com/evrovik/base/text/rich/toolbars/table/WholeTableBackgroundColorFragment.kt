/*
 * Color page of the whole-table dialog: a picked color is sent as a cell-color action, and then
 * the dialog returns to the options page.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

class WholeTableBackgroundColorFragment : TableColorPickerFragment() {
    override fun itemClick(color: String) {
        // The color is wrapped in single quotes before it is passed as the action argument.
        tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_CELL_COLOR, "'$color'")
        tablePagerFragment.optionFragment()
    }

    private val tablePagerFragment: WholeTablePagerFragment by lifecycleLazy {
        requireFindParentFragment<WholeTablePagerFragment>()
    }
}
