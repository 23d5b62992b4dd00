/*
 * Changes the password by sending MD5 hashes of both the old and new passwords, and returns the
 * raw JSON reply.
 */
package com.evrovik.auth.model

import com.evrovik.base.tools.MD5
import org.json.JSONObject

suspend fun AuthServices.resetByOldRequest(oldPassword: String, newPassword: String): JSONObject {
    val body = mapOf(
        "old" to oldPassword.MD5(),
        "password" to newPassword.MD5()
    )

    return resetByOld(body).data
}
