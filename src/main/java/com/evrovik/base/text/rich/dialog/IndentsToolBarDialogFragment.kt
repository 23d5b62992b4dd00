/*
 * Toolbar popup that hosts the indent choices in a container 160 dp wide, with its height wrapping
 * the rows.
 */
package com.evrovik.base.text.rich.dialog

import android.view.ViewGroup
import com.evrovik.base.text.rich.toolbars.TheiaToolBarDialogFragment
import com.evrovik.base.tools.dp

class IndentsToolBarDialogFragment : TheiaToolBarDialogFragment() {
    override fun getContainerFragment() = IndentsDialogFragment()
    override fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
