/*
 * Token with an expiry value, turned into a JSON object with keys token and expire, and toString
 * gives that JSON text.
 */
package com.evrovik.base.network

import org.json.JSONObject

data class ImageToken(val token: String, val expire: Long) {
    fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "token" to token,
                "expire" to expire
            )
        )
    }

    override fun toString(): String {
        return toJson().toString()
    }
}
