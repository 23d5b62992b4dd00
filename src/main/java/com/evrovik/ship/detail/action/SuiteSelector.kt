/*
 * Suite picker dialog that builds a view model scoped to one product and its uuid, plus a row
 * definition for each suite.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.widgets.Selector
import com.evrovik.ship.model.data.Suite

class SuiteSelector : Selector<Suite, SuiteSelectorItemDefinition, SuiteSelectorViewModel>() {
    companion object {
        const val PRODUCT_ID = "suite_product_id"
    }

    /**
     * Read lazily on first use; absent arguments or a missing key give an empty id.
     */
    private val productId: String by lazy { arguments?.getString(PRODUCT_ID) ?: "" }

    override fun createViewModel(): SuiteSelectorViewModel {
        return SuiteSelectorViewModel(productId, uuid = uuid)
    }

    override fun createCandidateItemViewModel(): SuiteSelectorItemDefinition {
        return SuiteSelectorItemDefinition()
    }
}
