/*
 * Toolbar popup that hosts the heading list in a container 180 dp wide, with its height wrapping
 * the rows.
 */
package com.evrovik.base.text.rich.dialog

import android.view.ViewGroup
import com.evrovik.base.text.rich.toolbars.TheiaToolBarDialogFragment
import com.evrovik.base.tools.dp

class HeadingListToolBarDialogFragment : TheiaToolBarDialogFragment() {
    override fun getContainerFragment() = HeadingListDialogFragment()
    override fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(dp(180), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
