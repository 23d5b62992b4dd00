/*
 * Performs the two-step password sign-in over HTTP against the server at baseUrl. It installs the
 * resulting AuthRecord as current and waits until the cache reflects it.
 */
package com.evrovik.base.auth

import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Signs [name] in at the stand-in server at [baseUrl] (stubs/server) as the start path does, in the
 * first of the user's teams, and makes the record the current one once startAuthFramework has run.
 */
fun signInAt(baseUrl: String, name: String, password: String): AuthRecord {
    val http = OkHttpClient()
    // Each call blocks until the response arrives, returns the response's data object and closes
    // the response through use.
    fun post(path: String, body: JSONObject) = http.newCall(Request.Builder().url(baseUrl + path)
        .post(body.toString().toRequestBody("application/json".toMediaType())).build())
        .execute().use { JSONObject(it.body.string()).getJSONObject("data") }
    // The password is sent as the lowercase hex MD5 digest of its UTF-8 bytes, two characters per
    // byte.
    val md5 = MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
    val pass = post("api/typhon/passport/exchange/pass-token/by-password",
        JSONObject().put("account_name", name).put("password", md5))
    val teamId = pass.getJSONArray("teams").getJSONObject(0).getString("_id")
    val login = post("api/typhon/passport/login",
        JSONObject().put("pass_token", pass.getString("pass_token")).put("team_id", teamId)).getJSONObject("value")
    // Three of the record's address fields use baseUrl without its trailing slash, while the
    // avatar field keeps the slash and appends avatars/.
    val host = baseUrl.removeSuffix("/")
    val record = AuthRecord(teamId, login.getJSONObject("user").getString("uid"), login.getString("access_token"),
        baseUrl, host, host, "${baseUrl}avatars/", host)
    runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
    awaitCachedRecord(record)
    return record
}
