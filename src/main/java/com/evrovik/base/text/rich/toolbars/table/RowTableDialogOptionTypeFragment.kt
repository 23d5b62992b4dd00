/*
 * Option type page inside RowTablePagerFragment. Each click sends SET_TABLE_OPTIONS with a
 * one-entry JSON object that maps the type to the negated checked state, then calls optionFragment
 * on the pager.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import org.json.JSONObject

class RowTableDialogOptionTypeFragment : TableOptionTypeFragment(){
    private val tablePagerFragment : RowTablePagerFragment by lifecycleLazy {
        this.requireFindParentFragment(RowTablePagerFragment::class.java) as RowTablePagerFragment
    }
    override fun itemClick(type: String?, isChecked: Boolean) {
        // A null or empty type sends nothing but still reaches optionFragment. A checked type "x"
        // sends {"x": false}.
        if (!type.isNullOrEmpty()) {
            tablePagerFragment.actionCall(TheiaActionName.SET_TABLE_OPTIONS, JSONObject(
                mapOf(
                    type to !isChecked
                )
            ))
        }
        tablePagerFragment.optionFragment()
    }

}
