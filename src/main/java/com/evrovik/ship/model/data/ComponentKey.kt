/*
 * Known component kinds, each paired with a string value; SPACE's value is docs.
 */
package com.evrovik.ship.model.data

enum class ComponentKey(val value: String) {
    IDEA("idea"),
    REVIEW("review"),
    CUSTOMER("customer"),
    TICKET("ticket"),
    SPACE("docs")
}
