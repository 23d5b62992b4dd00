/*
 * Sends a cover update whose body maps "cover" to the file id.
 */
package com.evrovik.model

import com.evrovik.base.network.Response

internal suspend fun AppServices.requestUserCover(fileId: String): Response =
    setUserCover(
        mapOf("cover" to fileId)
    )
