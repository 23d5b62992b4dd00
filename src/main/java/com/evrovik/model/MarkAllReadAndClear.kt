/*
 * Marks all read, then clears unreads, returning only the clearing response.
 */
package com.evrovik.model

import com.evrovik.base.network.Response

suspend fun AppServices.markAllReadAndClear(): Response {
    markReadAll()
    return clearUnReads()
}
