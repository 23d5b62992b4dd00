/*
 * Lets a fragment pick a product through the shared selector, marking the current product as
 * selected and loading the choices from ShipRepository on demand.
 */
package com.evrovik.ship.selector

import androidx.fragment.app.Fragment

import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.ship.model.ShipRepository

fun Fragment.selectProduct(productId: String, productName: String, callback: (select: Select?) -> Unit) {
    selectCommon(
        CommonSelectorAdapter(
            true,
            false,
            selected = Select(productId, "#56ABFB", productName, "ship-fill"),
            requestCollection = suspend {
                // Every product gets the same icon name but keeps its own color.
                ShipRepository.getAvailableSelectionProducts().map { Select(it.id, it.color, it.name, "ship-fill", null) }
            },
            callback = {
                callback.invoke(it)
            }
        )
    )
}
