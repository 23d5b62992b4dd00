/*
 * Binds the generic Selector to Select items, creating a view model keyed by its uuid and plain
 * item definitions.
 */
package com.evrovik.base.widgets

class CommonSelector: Selector<Select, CommonSelectorItemDefinition, CommonSelectorViewModel>() {

    override fun createViewModel(): CommonSelectorViewModel {
        return CommonSelectorViewModel(uuid)
    }

    override fun createCandidateItemViewModel(): CommonSelectorItemDefinition {
        return CommonSelectorItemDefinition()
    }
}
