/*
 * A property reference over a LoginResponse's uid, which LoginUidBlock gives the parser so it can
 * assign the parsed string.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LoginUidProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, LoginResponse::class.java, "uid", "getUid()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as LoginResponse).uid
    }

    /**
     * A null or non-String value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as LoginResponse).uid = value as String
    }
}
