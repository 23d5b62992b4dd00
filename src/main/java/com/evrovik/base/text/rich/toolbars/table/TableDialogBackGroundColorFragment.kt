/*
 * Once a colour is picked, sends the cell-colour command to the parent pager, then calls its
 * optionFragment.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

class TableDialogBackGroundColorFragment : TableColorPickerFragment() {

    private val tablePagerFragment by lifecycleLazy {
        requireFindParentFragment<TablePagerDialogFragment>()
    }

    override fun itemClick(color: String) {
        // The colour goes in single quotes, so a value c is passed as 'c'.
        tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_CELL_COLOR, "'$color'")
        tablePagerFragment.optionFragment()
    }
}
