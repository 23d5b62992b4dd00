/*
 * Builds the mobile-reset body, with the number and area code nested under "mobile", and passes it
 * to resetMobile.
 */
package com.evrovik.auth.model

internal suspend fun AuthServices.resetMobileRequest(
    code: String,
    mobile: String,
    area: String,
) = resetMobile(
    mutableMapOf<String, Any>(
        "verification_code" to code,
        "mobile" to mapOf(
            "mobile" to mobile,
            "area" to area,
        ),
    )
)
