/*
 * Fetches the account profile through AppServices and returns only the response's data JSON.
 */
package com.evrovik.model

import org.json.JSONObject

class AccountProfileRequest {
    suspend operator fun invoke(services: AppServices): JSONObject {
        return services.getAccountProfile().data
    }
}
