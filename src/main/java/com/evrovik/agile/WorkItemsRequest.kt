/*
 * Holds the query for fetching work items. By default it asks for the "recent_browsed" menu, 20
 * per page, with no keyword and empty, insertion-ordered filter sets.
 */
package com.evrovik.agile

data class WorkItemsRequest(
    val menu: String = "recent_browsed",
    val keyword: String? = null,
    val pageSize: Int = 20,
    val projectIds: LinkedHashSet<String> = linkedSetOf(),
    val workItemTypes: LinkedHashSet<String> = linkedSetOf(),
    val stateIds: LinkedHashSet<String> = linkedSetOf(),
    val category: String? = null
)
