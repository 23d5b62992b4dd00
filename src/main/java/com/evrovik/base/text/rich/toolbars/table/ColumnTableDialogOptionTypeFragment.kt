/*
 * Handles an option toggle in the column table pager. It sends the option as a JSON table-options
 * action and then calls optionFragment on the pager.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment

import org.json.JSONObject

class ColumnTableDialogOptionTypeFragment : TableOptionTypeFragment() {

    private val tablePagerFragment by lifecycleLazy {
        requireFindParentFragment<ColumnTablePagerFragment>()!!
    }

    override fun itemClick(type: String?, isChecked: Boolean) {
        // A null or empty type sends nothing, but optionFragment still runs.
        if (!type.isNullOrEmpty()) {
            tablePagerFragment.actionCall(
                TheiaActionName.SET_TABLE_OPTIONS,
                JSONObject(mapOf(type to !isChecked))
            )
        }
        tablePagerFragment.optionFragment()
    }
}
