/*
 * Reuses the product row with its favourite control switched off. Each view gets a transition name
 * from widget id and product id; unlike the sibling rows, no group tag is set.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.model.data.Widget
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.product.ProductItemDefinition

class DashboardProductItemDefinition(
    private val widget: Widget,
    private val product: Product,
) : ProductItemDefinition(product) {

    init {
        // Set in init, so it is already false before any bind runs.
        showFavorite = false
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.transitionName = "${widget.id}_${product.id}"
    }
}
