/*
 * Offers every tag from AgileRepository as a candidate. The chosen tag is returned unchanged,
 * because candidate and result are both Tag.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.SelectorViewModel

class AllTagSelectorViewModel : SelectorViewModel<Tag, Tag>() {

    override fun candidateToResult(candidate: Tag): Tag {
        return candidate
    }

    override suspend fun getCandidates(): List<Tag> {
        return AgileRepository.getTags()
    }
}
