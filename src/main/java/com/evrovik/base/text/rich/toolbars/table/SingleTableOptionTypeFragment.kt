/*
 * Handles a click in the table type list. For a non-empty type it sends SET_TABLE_OPTIONS with
 * that type mapped to the inverse of isChecked.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import org.json.JSONObject

class SingleTableOptionTypeFragment : TableOptionTypeFragment() {

    private val tablePagerFragment: SingleTablePagerFragment by lifecycleLazy {
        requireFindParentFragment(SingleTablePagerFragment::class.java) as SingleTablePagerFragment
    }

    override fun itemClick(type: String?, isChecked: Boolean) {
        if (!type.isNullOrEmpty()) {
            tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_OPTIONS, JSONObject(mapOf(type to isChecked.not())))
        }
        // Runs even for a null or empty type, so the pager always returns to the option page.
        tablePagerFragment.optionFragment()

    }
}
