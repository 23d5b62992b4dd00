/*
 * Pairs each menu category with a fixed lowercase string in value.
 */
package com.evrovik.agile

enum class MenuType(val value: String) {
    RECENT_BROWSED("recent_browsed"), ALL("all"), DIRECTED("directed"), FOLLOWED("followed"), OPENED("opened"), COMPLETED("completed")
}
