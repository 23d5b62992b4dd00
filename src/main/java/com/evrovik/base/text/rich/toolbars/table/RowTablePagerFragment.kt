/*
 * Row variant of the table pager dialog, supplying row-specific option, color and table-type pages
 * to the base TablePagerDialogFragment.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment

class RowTablePagerFragment : TablePagerDialogFragment() {
    override fun getTableOptionFragment(): Fragment =
        RowTableOptionFragment()

    override fun getTableColorFragment(): Fragment =
        RowTableBackgroundColorFragment()

    override fun getTableTypeFragment(): Fragment =
        RowTableDialogOptionTypeFragment()
}
