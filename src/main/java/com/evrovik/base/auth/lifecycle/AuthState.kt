/*
 * Declares the AuthState enum type, which defines no constants.
 */
package com.evrovik.base.auth.lifecycle

enum class AuthState {
}
