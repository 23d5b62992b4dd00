/*
 * Ticket comment kinds, each mapped to the integer code that repository calls take.
 */
package com.evrovik.ship.detail.ticket

enum class TicketCommentType(val value: Int) {
    INNER(1), PUBLIC(2)
}
