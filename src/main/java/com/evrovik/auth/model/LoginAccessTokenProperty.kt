/*
 * A mutable property reference over a LoginResponse's accessToken, letting generic code read and
 * write that field through the reference.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LoginAccessTokenProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, LoginResponse::class.java, "accessToken", "getAccessToken()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as LoginResponse).accessToken
    }

    /**
     * A null or non-String value fails this cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as LoginResponse).accessToken = value as String
    }
}
