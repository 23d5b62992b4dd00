/*
 * SSO login steps, each mapped to its string value.
 */
package com.evrovik.auth.model.data

enum class SSOLoginStep(val value: String) {
    LOGIN_SUCCESS("login_success"),
    CONNECT_BIND("connect_bind")
}
