/*
 * Gives ticket parsing top-level and JSONObject-receiver entry points. Every call builds a fresh
 * TicketParser, so cached references never carry over between responses.
 */
@file:JvmName("TicketParserKt")

package com.evrovik.ship.model.data.parser

import com.evrovik.ship.model.data.TicketWithProps
import org.json.JSONObject

/**
 * 解析工单列表
 */
fun responseDataToFullTickets(data: JSONObject, location: String): List<TicketWithProps> =
    TicketParser().responseDataToTickets(data, location)

/**
 * 解析工单信息
 */
fun responseDataToFullTicket(data: JSONObject, location: String): TicketWithProps =
    TicketParser().responseDataToTicket(data, location)

/**
 * The receiver call forms `data.responseDataToFullTickets(location)` and `data.responseDataToFullTicket(location)`.
 */
@JvmName("responseDataToFullTicketsOf")
fun JSONObject.responseDataToFullTickets(location: String): List<TicketWithProps> = responseDataToFullTickets(this, location)

/**
 * Both receiver forms compile to the same JVM signature as the top-level functions, (JSONObject,
 * String), so each needs its own JVM name.
 */
@JvmName("responseDataToFullTicketOf")
fun JSONObject.responseDataToFullTicket(location: String): TicketWithProps = responseDataToFullTicket(this, location)
