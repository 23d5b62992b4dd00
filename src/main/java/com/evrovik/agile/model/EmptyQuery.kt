/*
 * Default extra-query supplier that adds no parameters to a request.
 */
package com.evrovik.agile.model

val EmptyQuery: () -> Map<String, Any> = {
    emptyMap()
}
