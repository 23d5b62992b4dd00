/*
 * Offers LoginResponse.uid as a mutable property in two ways: a bound reference from uidProperty,
 * and a MutablePropertyReference0Impl subclass whose get and set cast the held receiver to
 * LoginResponse.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal fun uidProperty(loginResponse: LoginResponse) = loginResponse::uid

internal class GetMeUidProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, LoginResponse::class.java, "uid", "getUid()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as LoginResponse).uid
    }

    override fun set(value: Any?) {
        (receiver as LoginResponse).uid = value as String
    }
}
