package com.evrovik.ship.product

import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.TicketWithProps

/**
 * By default, create sends to ShipRepository.createTicket with the optional location, and callback does
 * nothing.
 */
class CreateTicketAdapter(
        val productId: String,
        val productName: String,
        val location: String? = null,
        val create: suspend (Map<String, Any>) -> TicketWithProps? = { ShipRepository.createTicket(location, it) },
        val callback: () -> Unit = {},
)
