package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment

class ColumnTablePagerFragment : TablePagerDialogFragment() {
    /**
     * Each getter builds a new fragment on every access.
     */
    override val tableOptionFragment: Fragment
        get() = ColumnTableOptionFragment()

    override val tableColorFragment: Fragment
        get() = ColumnTableBackgroundColorFragment()

    override val tableTypeFragment: Fragment
        get() = ColumnTableDialogOptionTypeFragment()
}
