/*
 * This pager dialog is the whole-table variant. It gives the base TablePagerDialogFragment a
 * fixed-height container and supplies the three whole-table pages: options, background colour and
 * table type.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.evrovik.base.tools.dp

class WholeTablePagerFragment : TablePagerDialogFragment() {
    /**
     * The container is lazy so that requireContext runs only on first use, once the fragment is
     * attached. It matches the parent's width and is 360 dp high.
     */
    override val container: ConstraintLayout by lazy {
        ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                360.dp
            )
        }
    }

    override fun getTableOptionFragment(): Fragment {
        return WholeTableOptionFragment()
    }

    override fun getTableColorFragment(): Fragment {
        return WholeTableBackgroundColorFragment()
    }

    override fun getTableTypeFragment(): Fragment {
        return WholeTableDialogOptionTypeFragment()
    }
}
