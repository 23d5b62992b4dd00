package com.evrovik.agile.detail.action

import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Selector

class TagSelector :
    Selector<Tag, TagSelectorItemDefinition, TagSelectorViewModel>() {
    companion object {
        const val PROJECT_ID = "TagSelector.projectId"
    }

    /**
     * The project id argument is required. Without it, creating the view model throws.
     */
    override fun createViewModel(): TagSelectorViewModel {
        this.arguments?.getString(PROJECT_ID)?.let {
            return TagSelectorViewModel(this.uuid, it)
        }
        throw Exception()
    }

    override fun createCandidateItemViewModel(): TagSelectorItemDefinition {
        return TagSelectorItemDefinition()
    }
}
