package com.evrovik.ship.model

import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.TicketDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Posts and saves the ticket before parsing references, so observers see it early; follow-up work
 * runs on globalAuthScope, not the caller's scope.
 */
suspend fun ShipServices.loadTicketDetail(ticketId: String, location: String, liveData: TransactionLiveData<TicketWithProps>, ticketDao: TicketDao): Job {
    val response = getTicketDetail(ticketId)
    val ticketWithProps = responseDataToFullTicket(response.data, location)
    liveData.postValue(ticketWithProps)
    ticketDao.saveFullTicket(ticketWithProps)
    val templates = hashMapOf<String, Any>()
    val policies = mutableListOf<String>()
    val ideaIds = mutableListOf<String>()
    val children = mutableListOf<Any>()
    val parents = mutableListOf<Any>()
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // Both handlers fill the same templates map; references is parsed first.
    parser("references", TicketReferencesHandler(ticketWithProps, templates, ideaIds, parents))
    parser("value", TicketValueHandler(templates, policies, children, ticketWithProps))

    val launch = TicketDetailLaunch(policies, ticketWithProps, children, ideaIds, parents)
    return globalAuthScope.launch(block = launch)
}
