/*
 * Captcha kinds, each paired with its string value.
 */
package com.evrovik.auth.model.data

enum class Captcha(val value: String) {
    BUILTIN("builtin"),
    TENCENT("tencent"),
}
