/*
 * Colour picker page inside RowTablePagerFragment. Picking a colour sends SET_TABLE_CELL_COLOR to
 * the pager with the colour wrapped in single quotes, so #FF0000 becomes '#FF0000', and then calls
 * optionFragment.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

class RowTableBackgroundColorFragment :TableColorPickerFragment(){
    private val tablePagerFragment : RowTablePagerFragment by lifecycleLazy {
        this.requireFindParentFragment(RowTablePagerFragment::class.java) as RowTablePagerFragment
    }

    override fun itemClick(color: String) {
        tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_CELL_COLOR,"'${color}'")
        tablePagerFragment.optionFragment()
    }

}
