/*
 * Hosts ColorPickerDialogFragment in a toolbar popup whose container wraps its content in both
 * directions.
 */
package com.evrovik.base.text.rich.dialog

import android.os.Bundle
import android.view.ViewGroup
import com.evrovik.base.text.rich.toolbars.TheiaToolBarDialogFragment

class ColorPickerToolBarDialogFragment : TheiaToolBarDialogFragment() {

    companion object {
        const val COLOR_TYPE_ARGUMENT = "ColorPickerToolBarDialogFragment.colorType"
    }

    override fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContainerFragment(): ColorPickerDialogFragment {
        return ColorPickerDialogFragment().apply {
            this.arguments = Bundle().apply {
                // Passes on the colour type from this fragment's own arguments under the picker's
                // key, and stores null when the argument or the bundle is absent.
                putString("ColorPickerDialogFragment.colorType", this@ColorPickerToolBarDialogFragment.arguments?.getString(COLOR_TYPE_ARGUMENT))
            }
        }
    }
}
