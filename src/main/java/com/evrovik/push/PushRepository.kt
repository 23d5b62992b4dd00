/*
 * Registers a push token with the server through PushService, using the platform's value.
 */
package com.evrovik.push

import com.evrovik.base.network.request

object PushRepository {
    suspend fun registerPushToken(platform: Platform, token: String) {
        request(PushService::class) {
            registerPushToken(platform.value, mapOf("client_token" to token))
        }
    }
}
