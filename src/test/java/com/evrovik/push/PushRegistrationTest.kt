/*
 * PushTestBase starts the StandInServer and installs Elnonia before each test, signs the test user
 * in with plain HTTP calls, and polls the server for the push tokens it records per user and team.
 * Tokens are awaited only after a test publishes the signed-in record in
 * currentAuthRecordObservable; tearDown clears that value so the next test starts signed out.
 * PushRegistrationTest creates one PushInitializer per manufacturer and expects one token per push
 * kind. HuaweiMessageServiceTest hands a token to the service before the sign-in.
 */
package com.evrovik.push

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import standin.StandInServer

/** Signs in at the stand-in server and waits for the push tokens it keeps. */
abstract class PushTestBase {

    private val server = StandInServer()
    /**
     * Set in setUp from the URL the server started on; every request path is appended to it.
     */
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        baseUrl = server.start("stubs/server/seed.json")
        Elnonia.install(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun tearDown() {
        currentAuthRecordObservable.value = null
        server.shutdown()
    }

    /** Signs alice in at the stand-in server and returns her auth record. */
    protected fun signIn(): AuthRecord {
        val http = OkHttpClient()
        // Posts body as JSON to baseUrl + path and returns the response's data object. use closes
        // the response even if parsing throws.
        fun post(path: String, body: JSONObject): JSONObject = http.newCall(
            Request.Builder().url(baseUrl + path)
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body.string()).getJSONObject("data") }
        // The password is sent as the lowercase hex of its MD5 digest, two digits per byte, 32
        // characters in all.
        val md5 = MessageDigest.getInstance("MD5").digest("alice-pass".toByteArray())
            .joinToString("") { "%02x".format(it) }
        val pass = post("api/typhon/passport/exchange/pass-token/by-password",
            JSONObject().put("account_name", "alice").put("password", md5))
        // The first team in the pass response is the one logged into.
        val teamId = pass.getJSONArray("teams").getJSONObject(0).getString("_id")
        // Logs in with the pass token and that team. The login's value object holds the user and
        // the access token.
        val login = post("api/typhon/passport/login",
            JSONObject().put("pass_token", pass.getString("pass_token")).put("team_id", teamId)).getJSONObject("value")
        // baseUrl without its trailing slash. AuthRecord gets it three times, alongside baseUrl
        // itself and baseUrl plus "avatars/".
        val host = baseUrl.removeSuffix("/")
        return AuthRecord(teamId, login.getJSONObject("user").getString("uid"), login.getString("access_token"),
            baseUrl, host, host, "${baseUrl}avatars/", host)
    }

    /**
     * Polls the server's tokens for the record's user and team every 50 ms, idling the main looper
     * first, until done accepts them. After 600 rounds it returns the current tokens anyway rather
     * than failing, so the caller's assertion shows what did arrive.
     */
    protected fun awaitTokens(record: AuthRecord, done: (Map<String, String>) -> Boolean): Map<String, String> {
        // Up to 20 s: a loaded machine starts the sandbox's threads slowly.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            server.pushTokens(record.userId, record.teamId).takeIf(done)?.let { return it }
            Thread.sleep(50)
        }
        return server.pushTokens(record.userId, record.teamId)
    }

}

@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest : PushTestBase() {

    @Test
    fun eachVendorRegistersItsTokenOnceSignedIn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Each initializer reads the manufacturer when it is created; one that is no Huawei, Honor,
        // Xiaomi, OPPO or vivo falls back to MiPush.
        for (manufacturer in listOf("robolectric", "HUAWEI", "OPPO", "vivo")) {
            ShadowBuild.setManufacturer(manufacturer)
            // Each initializer is created right after its manufacturer is set, and all four run
            // before anyone is signed in.
            PushInitializer().create(context)
        }
        val record = signIn()
        currentAuthRecordObservable.value = record
        // Four tokens, one for each initializer created above.
        val tokens = awaitTokens(record) { it.size == 4 }
        assertEquals(setOf("mipush", "hms", "oppopush", "vpush"), tokens.keys)
    }
}

// A class of its own, so that no PushInitializer of the test above registers an HMS token too.
@RunWith(RobolectricTestRunner::class)
class HuaweiMessageServiceTest : PushTestBase() {

    @Test
    fun hmsTokenArrivingBeforeSignInIsRegisteredAfterIt() {
        val service = Robolectric.buildService(HuaweiMessageService::class.java).create().get()
        // The token arrives while no auth record is set. It must still reach the server once the
        // record below is published.
        service.onNewToken("hms-token", null)
        val record = signIn()
        currentAuthRecordObservable.value = record
        assertEquals("hms-token", awaitTokens(record) { "hms" in it }["hms"])
    }
}
