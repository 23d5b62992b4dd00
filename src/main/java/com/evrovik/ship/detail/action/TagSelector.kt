/*
 * Tag picker dialog that reads a ticket id, a product id and a form flag from its arguments and
 * passes them with its uuid to the view model.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Selector

class TagSelector : Selector<Tag, TagSelectorItemDefinition, TagSelectorViewModel>() {
    companion object {
        const val TICKET_ID = "tag_ticket_id"
        const val PRODUCT_ID = "tag_product_id"
        const val IS_FORM = "tag_is_form"
    }

    private val ticketId: String by lazy { arguments?.getString(TICKET_ID) ?: "" }
    private val productId: String by lazy { arguments?.getString(PRODUCT_ID) ?: "" }
    /**
     * The form flag picks where the view model loads tags; absent arguments or keys give false
     * here and empty ids above.
     */
    private val isFormType: Boolean by lazy { arguments?.getBoolean(IS_FORM, false) ?: false }

    override fun createViewModel(): TagSelectorViewModel {
        return TagSelectorViewModel(uuid, productId, ticketId, isFormType)
    }

    override fun createCandidateItemViewModel(): TagSelectorItemDefinition {
        return TagSelectorItemDefinition()
    }
}
