/*
 * Builds the tag picker by pairing AllTagSelectorViewModel, which loads the tags, with
 * TagItemViewModel for each row. It also sets a localized title and search hint from app
 * resources.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.R
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Selector
import com.elnonia.common.Elnonia

class AllTagSelector(
    single: Boolean,
    selectedCollection: Collection<Tag>,
    callback: (List<Tag>) -> Unit
) : Selector<Tag, Tag, TagItemViewModel, AllTagSelectorViewModel>(single, selectedCollection, callback) {
    override fun createViewModel(): AllTagSelectorViewModel {
        return AllTagSelectorViewModel()
    }

    override fun createCandidateItemViewModel() = TagItemViewModel()

    /**
     * This runs after the Selector constructor has finished, so these two values replace whatever
     * the base class set.
     */
    init {
        title = Elnonia.applicationContext.getString(R.string.select_tag)
        searchBarHint = Elnonia.applicationContext.getString(R.string.search_tag)
    }
}
