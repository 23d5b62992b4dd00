/*
 * Loads a ticket's detail from the service and parses the response into a ticket. It posts that
 * ticket to the LiveData and saves it before anything else. It then parses the response's
 * references and value sections into attachments, links, members and user groups, which are saved
 * in a background job. The caller gets that job back so it can wait for it or cancel it.
 */
package com.evrovik.ship.model

import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.TicketDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun ShipServices.loadTicketDetail(ticketId: String, location: String, liveData: TransactionLiveData<TicketWithProps>, ticketDao: TicketDao): Job {
    val response = getTicketDetail(ticketId)
    val ticketWithProps = responseDataToFullTicket(response.data, location)
    // The ticket is posted and saved before its attachments and links are parsed, so observers see
    // it before that related data exists.
    liveData.postValue(ticketWithProps)
    ticketDao.saveFullTicket(ticketWithProps)
    val attachmentCache = hashMapOf<String, File>()
    val attachments = arrayListOf<File>()
    val links = arrayListOf<Link>()
    val members = arrayListOf<User>()
    val userGroups = arrayListOf<UserGroup>()
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // References fill attachmentCache, which the value's attachment refs are looked up in, so they
    // are parsed first.
    parser("references", TicketDetailParser(ticketWithProps, attachmentCache, members, userGroups))
    parser("value", TicketDetailRefsParser(attachmentCache, attachments, links, ticketWithProps))
    // This is launched in globalAuthScope, not the caller's coroutine, so the save is not a child
    // of the calling coroutine.
    return globalAuthScope.launch { saveTicketDetail(attachments, ticketWithProps, links, members, userGroups) }
}
