/*
 * Dialog for picking a company, scoped by a foreign id passed in its arguments; it builds the view
 * model that loads candidates and the definition that draws each row.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.widgets.Selector
import com.evrovik.ship.model.data.Company

class CompanySelector: Selector<Company, CompanySelectorItemDefinition, CompanySelectorViewModel>() {

    companion object {
        const val FOREIGN_ID = "company_foreignId"
    }

    private val foreignId: String by lazy {
        // A missing bundle, a missing key or a null value all yield an empty id.
        arguments?.getString(FOREIGN_ID, "") ?: ""
    }

    override fun createViewModel(): CompanySelectorViewModel {
        return CompanySelectorViewModel(foreignId, uuid)
    }

    override fun createCandidateItemViewModel(): CompanySelectorItemDefinition {
        return CompanySelectorItemDefinition()
    }
}
