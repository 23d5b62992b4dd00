/*
 * Fetches the customers of one idea through ShipServices, then parses the "value" entry of the
 * response data with customerParser, which receives the caller's mutable list as the place the
 * results go.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Customer
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class IdeaDetailCustomersRequest(
    private val ideaId : String,
    private val customers : MutableList<Customer>
) : suspend (ShipServices) -> Unit {

    override suspend fun invoke(shipService: ShipServices)
    {
        val data = shipService.getIdeaDetailCustomers(ideaId).data
        Parser(ParserData(JsonDsl(), data)).get("value", customerParser(customers))
    }
}
