/*
 * Builds a lazy cache key that gzips the location provider's current string form on each call.
 */
package com.evrovik.ship.model

import com.evrovik.base.tools.gzip
import com.evrovik.ship.model.data.ProductLocation

internal fun ticketsCacheKey(locationProvider: () -> ProductLocation?): () -> String = {
    gzip("${locationProvider.invoke()}")
}
