/*
 * Builds the signed header set sent with API requests. signatureHeaders joins the method with
 * fixed client parameters, a per-second timestamp and the device id into one string. It hashes
 * that string and returns the parameters plus an eight-character signature. generateSignature
 * makes the same call, with a null token replaced by the default one. The device id is read from
 * the preferences datastore on first use, and created and saved there if it is absent.
 */
package com.evrovik.base.network

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrovik.base.constants.datastore
import com.evrovik.base.tools.MD5
import com.evrovik.base.tools.versionName
import com.elnonia.common.Elnonia
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

const val USER_AGENT = "User-Agent"

private const val defaultAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN"

private const val defaultSecret = "YOUR_DEFAULT_SECRET"

private const val version = "1"

private const val appKey = "YOUR_APP_KEY"

private const val appSecret = "YOUR_APP_SECRET"

private const val storeFrom = "android"

private val clientVersion = versionName() ?: "0"

/**
 * Computed once per process: the first access blocks its thread on the datastore read, and on the
 * write if one is needed, and every later access returns the cached value.
 */
private val deviceId by lazy {
    runBlocking {
        val deviceIdKey = stringPreferencesKey("deviceId")
        val deviceId = Elnonia.applicationContext.datastore.data.map { preferences ->
            preferences[deviceIdKey]
        }.first()

        deviceId ?: kotlin.run {
            val uuid = UUID.randomUUID().toString()
            Elnonia.applicationContext.datastore.edit {
                it[deviceIdKey] = uuid
            }
            uuid
        }
    }
}

/**
 * 签名算法：
 * [request_method][&k1=v1][&k2=v2]...[&application_secret][&default_secret]
 */
fun signatureHeaders(method: String, accessToken: String = defaultAccessToken): Map<String, String> {
    // Seconds since the epoch, not milliseconds; the same value goes into the signed string and
    // into the timestamp header.
    val timestamp = System.currentTimeMillis() / 1000
    // The parameters follow the method in alphabetical key order, then come the two secrets, which
    // are signed but are not among the returned headers.
    val string = method +
        "&access-token=$accessToken" +
        "&app-key=$appKey" +
        "&client-version=$clientVersion" +
        "&device-id=$deviceId" +
        "&store-from=$storeFrom" +
        "&timestamp=$timestamp" +
        "&version=$version" +
        "&$appSecret" +
        "&$defaultSecret"
    val signature = MD5(string)
    // Takes eight characters of the hash at fixed positions, so the hash string must be at least
    // 24 characters long or the indexing throws.
    val sign = "" + signature[1] + signature[11] + signature[5] + signature[6] + signature[23] + signature[19] + signature[17] + signature[9]

    // The captcha feature header is sent but is not covered by the signature.
    return mapOf(
        "app-key" to appKey,
        "access-token" to accessToken,
        "version" to version,
        "timestamp" to timestamp.toString(),
        "client-version" to clientVersion,
        "device-id" to deviceId,
        "store-from" to storeFrom,
        "signature" to sign,
        "pc-accept-captcha-feature-version" to "2"
    )
}

/**
 * The signature headers for a request made outside the Retrofit interceptors; a null token signs
 * with the default one.
 */
fun generateSignature(method: String, accessToken: String?): Map<String, String> =
    signatureHeaders(method, accessToken ?: defaultAccessToken)
