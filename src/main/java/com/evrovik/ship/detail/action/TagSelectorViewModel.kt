/*
 * Loads tag candidates for the picker and maps a chosen tag to a Select carrying its id, colour
 * and name.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.ship.model.ShipRepository

class TagSelectorViewModel(
    uuid: String,
    private val productId: String,
    private val ticketId: String,
    private val isFormType: Boolean
) : SelectorViewModel<Tag, TagSelectorItemDefinition>(uuid) {
    override suspend fun getCandidates(): List<Tag> {
        // Both sources receive the current selection; form pickers query by product, and all
        // others query by ticket.
        return if (isFormType) {
            ShipRepository.getProductTags(productId, selectedCollection.toList())
        } else {
            ShipRepository.getTicketSelectedTags(ticketId, selectedCollection.toList())
        }
    }

    override fun candidateToResult(candidate: Tag): Select {
        return Select(candidate.id, candidate.color, candidate.name, null)
    }
}
