/*
 * Pairs a Ticket with its properties, which PropModel receives.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.Property

open class TicketWithProps(
    val ticket: Ticket,
    props: List<Property>
) : PropModel(props)
