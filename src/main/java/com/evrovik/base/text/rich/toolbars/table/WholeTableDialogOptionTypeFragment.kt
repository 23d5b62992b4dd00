/*
 * Option page of the whole-table dialog. A toggle sends SET_TABLE_OPTIONS with a one-entry JSON
 * object that maps the option name to the inverse of its checked state, and then the dialog
 * returns to the options page.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import org.json.JSONObject

class WholeTableDialogOptionTypeFragment : TableOptionTypeFragment() {

    override fun itemClick(type: String?, isChecked: Boolean) {
        // A null or empty type sends nothing but still returns to the options page; for example,
        // type "t" with isChecked true sends {"t": false}.
        if (!type.isNullOrEmpty()) {
            tablePagerFragment.actionCall(
                TheiaActionName.SET_TABLE_OPTIONS,
                JSONObject(mapOf(type to !isChecked))
            )
        }
        tablePagerFragment.optionFragment()
    }

    private val tablePagerFragment: WholeTablePagerFragment by lifecycleLazy {
        requireFindParentFragment<WholeTablePagerFragment>()
    }
}
