/*
 * Supplies mention candidates and turns a chosen page into a Select result. Candidates are the
 * recent pages minus those already selected in the adapter registered under the same uuid.
 */
package com.evrovik.wiki

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page

class MentionPageViewModel(private val uuid: String): SelectorViewModel<Page, MentionPageItemDefinition>(uuid) {
    override fun candidateToResult(candidate: Page): Select = Select(candidate.id, "", candidate.name, candidate.emojiIcon,  null)

    override suspend fun getCandidates(): List<Page> {
        clearSelected()
        val selected =
            selectorAdapterMap[uuid]?.selected?.map { (it as Page).id } ?: listOf()
        return WikiRepository.getRecentPages().filter { !selected.contains(it.id) }
    }

}
