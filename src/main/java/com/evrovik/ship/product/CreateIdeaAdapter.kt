/*
 * Gathers the inputs for creating an idea: the product id and name, optional preset fields, a
 * create function and a callback. By default, create passes its map and the location to
 * ShipRepository.createIdea, and callback does nothing.
 */
package com.evrovik.ship.product

import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.FullIdea

class CreateIdeaAdapter(
        val productId: String,
        val productName: String,
        val location: String? = null,
        val suiteId: String? = null,
        val title: String? = null,
        val ticketId: String? = null,
        val create: suspend (Map<String, Any>) -> FullIdea? = { ShipRepository.createIdea(location, it) },
        val callback: () -> Unit = {},
)
