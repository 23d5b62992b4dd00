/*
 * Stores a me response's raw data under the key for the uid taken from the login response, not
 * from the payload.
 */
package com.evrovik.auth.model

import androidx.datastore.preferences.core.MutablePreferences
import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.auth.framework.cachedMeKey
import com.evrovik.base.network.Response

@JvmSynthetic
internal fun MutablePreferences.saveMeCache(
    loginResponse: LoginResponse,
    meResponse: Response
) {
    this[cachedMeKey(loginResponse.uid)] = meResponse.data.toString()
}
