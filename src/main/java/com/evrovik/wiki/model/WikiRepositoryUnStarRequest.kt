/*
 * Wraps unStar for a library id as a deferred WikiServices call.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response

internal fun unStarRequest(libraryId: String): suspend WikiServices.() -> Response = { unStar(libraryId) }
