package com.evrovik.agile.model

import com.evrovik.base.network.request

// The first index is not used; only dc goes into the query
suspend fun searchKeyword(keyword: String, index: Int, dc: Int) = request(AgileServices::class) {
  // The page size is fixed at 20, and the keyword is matched against the four listed fields.
  requestSearch(mapOf(
    "keyword_scope" to "name,identifier,description,extend_properties",
    "ps" to 20,
    "dc" to dc,
    "keywords" to keyword
  ))
}
