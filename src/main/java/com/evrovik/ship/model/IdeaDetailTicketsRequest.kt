/*
 * Fetches the tickets of one idea, converts the response data to TicketWithProps with
 * responseDataToFullTickets under "location", and publishes the list.
 */
package com.evrovik.ship.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTickets

class IdeaDetailTicketsRequest(
    private val ideaId : String,
    private val liveData : MutableLiveData<List<TicketWithProps>>
) : suspend (ShipServices) -> Unit {

    override suspend fun invoke(shipService: ShipServices) {

        // postValue may be called from any thread, so this works whichever dispatcher runs the
        // request.
        liveData.postValue(shipService.getIdeaDetailTickets(ideaId)
            .data.responseDataToFullTickets("location"))
    }
}
