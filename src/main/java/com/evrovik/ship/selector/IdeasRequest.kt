/*
 * Filter and paging settings, 20 per page by default.
 */
package com.evrovik.ship.selector

data class IdeasRequest(
        val keyword: String? = null,
        val pageSize: Int = 20,
        val menu: String = "recent_browsed"
)
