package com.evrovik.agile.detail.action

import com.evrovik.base.model.data.Option
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.widgets.Selector

class OptionSelector : Selector<Option, OptionSelectorItemDefinition, OptionSelectorViewModel>() {

    companion object {
        const val PROPERTY_ID_ARGUMENT = "property_id_argument"
        const val PROPERTY_OPTION_STYLE = "property_option_style"
    }

    /**
     * A missing argument yields an empty property id.
     */
    private val propertyId: String by lazy { arguments?.getString(PROPERTY_ID_ARGUMENT) ?: "" }
    /**
     * Bundle.getInt returns 0 for an absent key. The NORMAL fallback only applies when there are
     * no arguments at all.
     */
    private val optionStyle: Int by lazy { arguments?.getInt(PROPERTY_OPTION_STYLE) ?: OptionStyle.NORMAL.value }

    override fun createViewModel(): OptionSelectorViewModel {
        return OptionSelectorViewModel(uuid, propertyId, optionStyle)
    }

    override fun createCandidateItemViewModel(): OptionSelectorItemDefinition {
        return OptionSelectorItemDefinition()
    }
}
