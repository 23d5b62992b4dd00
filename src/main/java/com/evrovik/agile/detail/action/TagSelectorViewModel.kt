/*
 * Feeds the tag selector: the candidates are the given project's tags from AgileRepository, and a
 * chosen tag becomes a Select holding its id, color and name, with null as the fourth value.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class TagSelectorViewModel(uuid: String, private val projectId: String) : SelectorViewModel<Tag, TagSelectorItemDefinition>(uuid) {
    override suspend fun getCandidates(): List<Tag> {
        return AgileRepository.getTags(projectId)
    }

    override fun candidateToResult(candidate: Tag): Select {
        return Select(
            candidate.id,
            candidate.color,
            candidate.name,
            null
        )
    }
}
