/*
 * Forwards a click in the last column to the view model, always at Level.Last.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.InheritCascadeOption

internal class LastOptionClickListener(
    private val fragment: CascadeSelectorFragment
) :
    (InheritCascadeOption) -> Unit {
    override fun invoke(option: InheritCascadeOption) {
        fragment.viewModel.click(option.option, Level.Last)
    }
}
