package com.evrovik.workload.model

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.AuthRecordProvider
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs alice in at the stand-in server at [baseUrl] and makes her record the current one. */
fun signInAtStandIn(baseUrl: String): AuthRecord {
    Elnonia.install(ApplicationProvider.getApplicationContext<Application>())
    Robolectric.setupContentProvider(AuthRecordProvider::class.java, "com.evrovik.auth.provider")
    val http = OkHttpClient()
    fun post(path: String, body: JSONObject): JSONObject = http.newCall(
        Request.Builder().url(baseUrl + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
    ).execute().use { JSONObject(it.body.string()).getJSONObject("data") }
    // The password is sent as lowercase hex MD5; %02x keeps two digits per byte, so it is 32
    // characters in all.
    val md5 = MessageDigest.getInstance("MD5").digest("alice-pass".toByteArray()).joinToString("") { "%02x".format(it) }
    val pass = post("api/typhon/passport/exchange/pass-token/by-password",
        JSONObject().put("account_name", "alice").put("password", md5))
    val teamId = pass.getJSONArray("teams").getJSONObject(0).getString("_id")
    val login = post("api/typhon/passport/login",
        JSONObject().put("pass_token", pass.getString("pass_token")).put("team_id", teamId)).getJSONObject("value")
    // Paths and "avatars/" are appended straight to baseUrl, so it must end in "/"; host is the
    // same URL without it.
    val host = baseUrl.removeSuffix("/")
    val record = AuthRecord(teamId, login.getJSONObject("user").getString("uid"), login.getString("access_token"),
        baseUrl, host, host, "${baseUrl}avatars/", host)
    runBlocking { setCurrentAuthRecord(record) }
    return record
}

/** Waits, running the main looper, until [liveData] holds a value that [done] accepts. */
fun <T> awaitValue(liveData: LiveData<T>, done: (T) -> Boolean = { true }): T {
    // An active observer makes a LiveData that loads only while observed start; this observer is
    // never removed.
    liveData.observeForever { }
    repeat(9000) {
        shadowOf(Looper.getMainLooper()).idle()
        liveData.value?.takeIf(done)?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value")
}
