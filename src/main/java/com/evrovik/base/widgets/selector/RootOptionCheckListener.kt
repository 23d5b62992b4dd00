/*
 * Passes a checkbox change on a root-column option to the view model, then calls notifyChanged on
 * recyclerViewRoot. The rows then redraw with the checked state that was just updated.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.model.data.InheritCascadeOption
import com.elnonia.ui.recyclerview.notifyChanged

internal class RootOptionCheckListener(
    private val fragment: CascadeSelectorFragment,
    private val binding: FragmentCascadeSelectorBinding
) :
    (InheritCascadeOption, Boolean) -> Unit {
    override fun invoke(option: InheritCascadeOption, checked: Boolean) {
        fragment.viewModel.check(checked, option.option)
        binding.recyclerViewRoot.notifyChanged()
    }
}
