/*
 * Returns the public image token, cached in DataStore as JSON with its expiry in epoch seconds. A
 * cached token is returned directly while still valid; otherwise the entry is removed, a new JWT
 * is requested, its expiry is read from the payload's exp claim, and the result is stored before
 * being returned. Missing or malformed data gives expiry 0, which fails the validity check on the
 * next call.
 */
package com.evrovik.base.network

import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrovik.base.constants.datastore
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONObject

private const val PUBLIC_IMAGE_TOKEN_KEY = "publicImageToken"

suspend fun publicImageToken(): String = withContext(Dispatchers.Default) {
    Elnonia.applicationContext.datastore.data.map {
        it.get(key = stringPreferencesKey(PUBLIC_IMAGE_TOKEN_KEY))
    }.first()?.let {
        JSONObject(it).toImageToken()
    }?.let {
        // Reuse the cached token unless it expires within the next 10 seconds
        if (System.currentTimeMillis() / 1000 < it.expire - 10) {
            return@withContext it.token
        }
    }
    Elnonia.applicationContext.datastore.edit {
        it.remove(key = stringPreferencesKey(PUBLIC_IMAGE_TOKEN_KEY))
    }
    async {
        val token =
            request(PublicImageTokenService::class) {
                val value = Parser(ParserData(JsonDsl(), getPublicImageToken().data))
                    .operation.directReturn("value", String::class)
                jwtToImageToken(value ?: "")
            }
        Elnonia.applicationContext.datastore.edit {
            it[stringPreferencesKey(PUBLIC_IMAGE_TOKEN_KEY)] = token.toJson().toString()
        }
        token.token
    }.await()
}

/**
 * Anything without exactly three dot-separated parts gives an empty token with expiry 0, e.g. the
 * empty string passed when the response lacks "value".
 */
private fun jwtToImageToken(jwt: String): ImageToken {
    val split = jwt.split(".")
    if (split.size != 3) {
        return ImageToken(token = "", expire = 0)
    }
    // The middle segment is the payload, decoded as URL-safe Base64 into JSON text.
    val tokenPayload = Base64.decode(split[1], Base64.URL_SAFE).toString(Charsets.UTF_8)
    val expire = JSONObject(tokenPayload).optLong("exp", 0L)
    return ImageToken(token = jwt, expire = expire)
}

/**
 * Rebuilds a cached entry from the stored JSON; absent fields fall back to "" and 0.
 */
private fun JSONObject.toImageToken(): ImageToken {
    val parser = Parser(ParserData(JsonDsl(), this))
    return ImageToken(token = parser.operation.directReturn("token", String::class) ?: "",
        expire = parser.operation.directReturn("expire", Long::class) ?: 0L)
}
