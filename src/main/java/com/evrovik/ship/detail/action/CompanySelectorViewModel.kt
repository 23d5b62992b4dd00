/*
 * Loads the companies for a foreign id from ShipRepository and turns each one into a Select, the
 * form in which the selector reports results.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Company

class CompanySelectorViewModel(
    private val foreignId: String,
    uuid: String
): SelectorViewModel<Company, CompanySelectorItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<Company> {
        return ShipRepository.getProductSelectorCompanies(foreignId)
    }

    override fun candidateToResult(candidate: Company): Select {
        // Every company result gets the same fixed color; id, name and logo come from the company.
        return Select(candidate.id, "#56ABFB", candidate.name, candidate.logo)
    }
}
