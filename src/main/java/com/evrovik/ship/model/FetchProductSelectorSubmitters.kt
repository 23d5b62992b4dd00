/*
 * Gathers submitter choices for a ticket into the caller's list: the creator parsed from the
 * ticket's created_by field, then the server's submitters for the product and company. Failing to
 * load the ticket or the submitters returns quietly instead of throwing.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.get
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.fetchProductSelectorSubmitters(
    ticketId: String,
    productId: String,
    companyId: String,
    users: MutableList<User>
) {
  val ticketDetail = try {
    getTicketDetail(ticketId)
  } catch (e: Exception) {
    return
  }

  val submitters = try {
    // The ticket creator is offered as a submitter as well
    val creator = ticketDetail.data.responseDataToFullTicket("detail").get("created_by")
    val creatorValue = creator?.value
    val creatorUser = if (creator != null && creatorValue != null) {
      val parsed = creator.parseValue(creatorValue, User::class)
      creator.parsedValue = parsed
      parsed as? User
    } else {
      null
    }
    // The creator is added before the submitters request, so it stays in the list even if that
    // request then fails.
    creatorUser?.also { users.add(it) }

    getProductSelectorSubmitters(productId, companyId)
  } catch (e: Exception) {
    return
  }

  try {
    Parser(ParserData(JsonDsl(), submitters.data)).get("value") {
      users.add(currentJson().toUser())
    }
  } catch (e: Exception) {
    // Parsing failures leave the list as collected so far
  }
}
