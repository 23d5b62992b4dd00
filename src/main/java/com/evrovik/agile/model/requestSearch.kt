/*
 * Passes the query map straight to search and returns its Response unchanged.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

suspend fun AgileServices.requestSearch(queryMap: Map<String, Any>): Response {
  return search(queryMap)
}
