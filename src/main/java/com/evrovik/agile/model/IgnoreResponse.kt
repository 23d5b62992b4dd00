/*
 * No-op callback for when a response need not be saved.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

val IgnoreResponse: (Response) -> Unit = {
}
