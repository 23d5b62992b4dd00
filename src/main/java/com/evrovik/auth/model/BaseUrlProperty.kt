/*
 * Gives a bound, writable reference to a LoginResponse's baseUrl.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import kotlin.reflect.KMutableProperty0

internal fun baseUrlProperty(loginResponse: LoginResponse): KMutableProperty0<String> {
    return loginResponse::baseUrl
}
