/*
 * Returns the password-rules response's raw JSON data without parsing it.
 */
package com.evrovik.auth.model

import org.json.JSONObject

@JvmSynthetic
internal suspend fun AuthServices.fetchPasswordRules(): JSONObject {
    return getPasswordRules().data
}
