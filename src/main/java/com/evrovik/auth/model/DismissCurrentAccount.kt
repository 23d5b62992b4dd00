/*
 * Exposes dismissCurrentAccount as an internal suspend call that returns the service Response
 * unchanged.
 */
package com.evrovik.auth.model

import com.evrovik.base.network.Response

internal suspend fun AuthServices.dismissCurrentAccount(): Response = this.dismissCurrentAccount()
