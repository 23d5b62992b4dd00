/*
 * Sends language and timezone together as one map, keyed locale and timezone.
 */
package com.evrovik.model

import com.evrovik.base.network.Response

suspend fun AppServices.setLanguageAndTimezone(language: String, timezone: String): Response {
    return setLocaleAndTimezone(
        mapOf(
            "locale" to language,
            "timezone" to timezone
        )
    )
}
