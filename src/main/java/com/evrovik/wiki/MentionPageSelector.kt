/*
 * Connects the mention page selector to a view model keyed by this selector's uuid and to the row
 * definition used for candidates.
 */
package com.evrovik.wiki

import com.evrovik.base.widgets.Selector
import com.evrovik.wiki.model.data.Page

class MentionPageSelector: Selector<Page, MentionPageItemDefinition, MentionPageViewModel>() {
    override fun createViewModel(): MentionPageViewModel = MentionPageViewModel(uuid)

    override fun createCandidateItemViewModel(): MentionPageItemDefinition = MentionPageItemDefinition()
}
