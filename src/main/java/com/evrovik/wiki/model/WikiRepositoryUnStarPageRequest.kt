/*
 * Wraps removing a page's star as a deferred WikiServices call.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response

internal fun unStarPageRequest(pageId: String): suspend WikiServices.() -> Response = { unStarPage(pageId) }
