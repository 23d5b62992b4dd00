/*
 * Request scope; title is the string sent as the scope field.
 */
package com.evrovik.auth.model

/**
 * 不同的使用场景下使用这两个枚举
 * */
enum class AuthRequestScope(val title: String) {
    SIGNIN("signin"),
    SIGNUP("signup"),
}
