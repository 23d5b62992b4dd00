package com.evrovik.ship.product

import androidx.navigation.NavController
import java.util.UUID

/**
 * The adapter cannot travel in the deep link, so only its random key does; it is stored before
 * navigating.
 */
fun createTicket(navController: NavController, adapter: CreateTicketAdapter) {
    val keyLong = UUID.randomUUID().toString()
    createTicketMap[keyLong] = adapter
    navController.navigate(CreateTicketFragment.deepLink(keyLong))
}

val createTicketMap = mutableMapOf<String, CreateTicketAdapter>()
