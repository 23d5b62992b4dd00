/*
 * Bottom panel for a single table block. It sizes the container and supplies the single-table
 * colour, option and type pages for the base dialog to show.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.evrovik.base.tools.dp

/**
 * 单个表格表块底部排列的面板
 */

class SingleTablePagerFragment : TablePagerDialogFragment() {

    /**
     * Created on first access. requireContext throws unless the fragment is attached, so that
     * access must come after attachment.
     */
    override val container by lazy {
        ConstraintLayout(requireContext()).apply {
            // The panel spans the full width at a fixed 600dp height.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600.dp())
        }
    }

    override fun getTableColorFragment(): Fragment {
        return SingleTableBackgroundColorFragment()
    }

    override fun getTableOptionFragment(): Fragment {
        return SingleTableOptionDialogFragment()
    }

    override fun getTableTypeFragment(): Fragment {
        return SingleTableOptionTypeFragment()
    }
}
