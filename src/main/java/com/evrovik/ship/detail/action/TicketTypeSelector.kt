/*
 * Opens the common selector on the given fragment, with ship ticket types for the product loaded
 * lazily through a suspend block. Each loaded type becomes a Select item, and the caller's
 * callback hears only non-null choices.
 */
package com.evrovik.ship.detail.action

import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.ship.model.ShipRepository

fun ticketTypeSelector(
    productId: String,
    fragment: Fragment,
    selected: Select?,
    property: Property?,
    callback: (select: Select) -> Unit,
) {

    fragment.selectCommon(

        CommonSelectorAdapter(
            true,
            false,
            property,
            selected,
            requestCollection = suspend {
                // Each ticket type keeps its id, color, name and icon, so the list shows the same
                // data the repository returns.
                ShipRepository.getShipTicketTypes(productId).map {
                    Select(id = it.id, color = it.color, name = it.name, icon = it.icon)
                }
            },
            callback = { it?.let(callback) }
        )

    )

}
