/*
 * Hosts AlignDialogFragment in a toolbar popup whose container is dp(160) wide and wraps its
 * content in height.
 */
package com.evrovik.base.text.rich.dialog

import android.view.ViewGroup
import com.evrovik.base.text.rich.toolbars.TheiaToolBarDialogFragment
import com.evrovik.base.tools.dp

class AlignToolBarDialogFragment : TheiaToolBarDialogFragment() {

    override fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContainerFragment(): AlignDialogFragment {
        return AlignDialogFragment()
    }
}
