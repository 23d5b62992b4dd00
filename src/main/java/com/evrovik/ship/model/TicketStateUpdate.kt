/*
 * Changes one ticket's state through the batch endpoint and reports any returned array of reasons
 * through inoperable. Only when no reasons come back does it refetch the ticket detail and store
 * its properties locally.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.shipRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

suspend fun ShipServices.updateTicketState(productId: String, ticketId: String, stateId: Any?, inoperable: Var<JSONArray>) {
    // stateId goes through toString, so a null id is sent as the text "null"; bypass is fixed at
    // 0.
    val map = mapOf("ticket_ids" to listOf(ticketId), "state_id" to stateId.toString(), "bypass" to 0)
    //调用转变工作项状态的接口，若工作项在当前状态不可操作，会返回原因
    val data = setTicketState(productId, map).data
    Parser(ParserData(JsonDsl(), data)).apply {
        compareTo("value") { res ->
            inoperable.value = res as? JSONArray
        }
    }

    //若状态转变成功，更新这条工作项的信息
    if (inoperable.value != null)
        return
    val props = responseDataToFullTicket(getTicketDetail(ticketId).data, "detail")
    shipRoom.await().ticketDao().saveProperties(ticketId, "detail", props.properties as List<TicketProperty>)
}
