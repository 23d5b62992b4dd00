/*
 * Supplies the suite picker with one product's suites from ShipRepository and turns a chosen suite
 * into a Select.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Suite

class SuiteSelectorViewModel(
    private val productId: String,
    uuid: String
) : SelectorViewModel<Suite, SuiteSelectorItemDefinition>(uuid) {
    override suspend fun getCandidates(): List<Suite> {
        return ShipRepository.getShipSuites(productId)
    }

    override fun candidateToResult(candidate: Suite): Select {
        // The second field stays empty for suites, while the emoji icon and parent id travel with
        // the result.
        return Select(candidate.id, "", candidate.name, candidate.emojiIcon, candidate.parentId)
    }
}
