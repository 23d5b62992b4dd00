/*
 * Supplies a component's presentation list for the ticket add-on views of one product. It fetches
 * the repository's Scene LiveData with the TICKET key and the constructor arguments, then maps
 * each Scene to a Presentation built from its id and name.
 */
package com.evrovik.ship.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.ComponentKey
import com.evrovik.ship.model.data.Scene

class TicketsComponentViewModel(
    componentId: String,
    identifier: String,
    productId: String,
    ticketAddonId: String
) : ComponentViewModel(componentId) {

    private val ticketViews: LiveData<List<Scene>> = liveData(authScope.coroutineContext) {
        val data = ShipRepository.getTicketAddonViews(
            identifier,
            ComponentKey.TICKET,
            productId,
            ticketAddonId
        )
        emitSource(data)
    }

    /**
     * Each Scene becomes one Presentation in the same order, and an empty scene list gives an
     * empty list.
     */
    override val presentations: LiveData<List<Presentation>> = ticketViews.map { views ->
        views.map {
            Presentation(it.id, it.name)
        }
    }
}
