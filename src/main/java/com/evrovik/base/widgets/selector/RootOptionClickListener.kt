/*
 * Sends a root-column option click to the view model, using the level the fragment derives from
 * Level.Root and the option.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.InheritCascadeOption

internal class RootOptionClickListener(
    private val fragment: CascadeSelectorFragment
) :
    (InheritCascadeOption) -> Unit {
    override fun invoke(option: InheritCascadeOption) {
        fragment.viewModel.click(
            option.option,
            fragment.level(
                Level.Root,
                option
            )
        )
    }
}
