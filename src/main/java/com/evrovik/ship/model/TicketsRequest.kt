/*
 * Requests one page of tickets for a product view, filtered and sorted by the current location,
 * and stores the result in the ship Room database. The location is read once and turned into the
 * view map that getTickets receives. Its gzipped string form labels both the parsed tickets and
 * the saved rows, the same way ticketsCacheKey builds its key.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.request
import com.evrovik.base.tools.gzip
import com.evrovik.ship.model.data.ProductLocation
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTickets
import com.evrovik.ship.model.database.getShipRoom

internal suspend fun requestTickets(
    locationProvider: () -> ProductLocation?,
    productId: String,
    viewId: String,
    pageIndex: Int,
    pageSize: Int,
    databaseLiveData: TransactionLiveData<List<TicketWithProps>>
) = request(ShipServices::class) {
    val productLocation = locationProvider.invoke()
    // A null location still sends every key, with null values and an empty conditions list.
    val view = mutableMapOf("view" to mutableMapOf(
        "condition_logic" to productLocation?.conditionLogic,

        "sort_type" to productLocation?.sortType,
        "sort_direction" to productLocation?.sortDirection,
        "sort_by" to productLocation?.sortBy,

        "conditions" to (productLocation?.conditions?.map {
            mutableMapOf(
                "logic" to it.logic,
                "operation" to it.operation,
                "property_key" to it.propertyKey,
                "value" to it.value,
            )
        } ?: mutableListOf()),

        "search" to mutableMapOf<String, Any?>(
            "scopes" to listOf("identifier", "title"),
        ).apply {
            // keywords are only sent when present
            productLocation?.keyWord?.let { put("keywords", it) }
        }
    ))

    getTickets(productId, viewId, pageSize, pageIndex, view).also {
        val location = gzip("${productLocation}")
        val tickets = responseDataToFullTickets(it.data, location)

        // Only an empty first page posts an empty list straight to the live data.
        if (pageIndex == 0 && tickets.isEmpty()) databaseLiveData.postValue(listOf())

        (getShipRoom().await()).let {
            // The last argument is true only when pageIndex is 0.
            it.ticketDao().saveFullTickets(tickets, location, pageIndex == 0)
        }
    }
}
