/*
 * The ticket transformer behaves exactly like ShipPropertyItemContentMetaTransformer and adds no
 * members.
 */
package com.evrovik.ship.property

class TicketPropertyItemContentMetaTransformer: ShipPropertyItemContentMetaTransformer()
