/*
 * Produces the ideas cache key as gzip of the current location's string, the same way
 * IdeasPageRequest keys the ideas it saves.
 */
package com.evrovik.ship.model

import com.evrovik.base.tools.gzip
import com.evrovik.ship.model.data.ProductLocation

class IdeasDatabaseKeyProvider(private val locationProvider : () -> ProductLocation) : () -> String {

    override fun invoke() : String
    {
        return gzip(locationProvider().toString())
    }
}
