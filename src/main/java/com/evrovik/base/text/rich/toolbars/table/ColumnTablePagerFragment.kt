/*
 * Supplies the column variant of the table dialog, handing the shared pager base its column
 * option, background-colour and table-type pages.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment

class ColumnTablePagerFragment : TablePagerDialogFragment() {
    override fun getTableOptionFragment(): Fragment = ColumnTableOptionFragment()

    override fun getTableColorFragment(): Fragment = ColumnTableBackgroundColorFragment()

    override fun getTableTypeFragment(): Fragment = ColumnTableDialogOptionTypeFragment()
}
