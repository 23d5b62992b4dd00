/*
 * Color picker page for the single-table pager. Picking a color sends a cell-color action to the
 * pager and then returns to the option page.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

class SingleTableBackgroundColorFragment : TableColorPickerFragment() {
    private val tablePagerFragment: SingleTablePagerFragment by lifecycleLazy {
        requireFindParentFragment(SingleTablePagerFragment::class.java) as SingleTablePagerFragment
    }

    override fun itemClick(color: String) {
        // The color is wrapped in single quotes, so "#ff0000" is passed as "'#ff0000'".
        tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_CELL_COLOR, "'$color'")
        tablePagerFragment.optionFragment()
    }
}
