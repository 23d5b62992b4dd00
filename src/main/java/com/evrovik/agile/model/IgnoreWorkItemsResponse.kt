/*
 * Response handler that accepts a response and does nothing with it.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

private object IgnoreWorkItemsResponse: Function1<Response, Unit> {
    override fun invoke(response: Response) {

    }
}
