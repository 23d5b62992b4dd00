/*
 * Drives AgileRepository against a StandInServer seeded from stubs/server/seed.json. The test
 * signs in over HTTP with the same two calls the sign-in flow makes, stores the resulting
 * AuthRecord, then refreshes, reads and toggles a project's favourite flag. Order matters:
 * startAuthFramework runs before setCurrentAuthRecord, and awaitCachedRecord blocks until the
 * cache holds the record before any repository call relies on it. The @After hook removes the
 * record and stops the server.
 */
package com.evrovik.agile.model

import android.os.Looper
import androidx.lifecycle.LiveData
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AgileRepositoryTest {

    private val server = StandInServer()

    /** Signs out again, so the next test starts from no account (the auth state is static). */
    @After
    fun stop() {
        // The record is deleted on the IO dispatcher, and the next call waits for the cached
        // record to become null before the server shuts down.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun projectListAndFavouriteAgainstTheStandIn() {
        val url = server.start("stubs/server/seed.json")
        startAuthFramework()
        val record = AuthRecord(TEAM, ALICE, signIn(url), url, url, url, "", url.trimEnd('/'))
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        awaitCachedRecord(record)

        // Filling the stored list first means the LiveData from fetchProjects already holds the
        // two seeded projects when it is observed.
        runBlocking(Dispatchers.IO) { AgileRepository.updateProjects() }
        val projects = awaitValue(runBlocking { AgileRepository.fetchProjects() })
        // Only the team's projects, as the server holds them; Alice favours none yet.
        assertEquals(listOf("Apollo", "Zeus"), projects.map { it.name })
        // isFavorite is an Int flag, 0 or 1, not a Boolean.
        assertEquals(listOf(0, 0), projects.map { it.isFavorite })
        assertEquals("APO", projects[0].identifier)

        // Favouring goes to the server; the next update brings the flag back.
        assertTrue(runBlocking(Dispatchers.IO) { AgileRepository.changeProjectFavouriteState(projects[1]) })
        // The toggle only reports success here; the stored flag reads 1 after this refresh pulls
        // the server's state.
        runBlocking(Dispatchers.IO) { AgileRepository.updateProjects() }
        val zeus = runBlocking(Dispatchers.IO) { AgileRepository.getProjects() }.single { it.name == "Zeus" }
        assertEquals(1, zeus.isFavorite)
        // And a favoured project is unfavoured by the same call.
        assertTrue(runBlocking(Dispatchers.IO) { AgileRepository.changeProjectFavouriteState(zeus) })
        // No refresh runs between the unfavour call and this read, so the stored flag drops back
        // to 0 through the toggle call alone.
        assertEquals(0, runBlocking(Dispatchers.IO) { AgileRepository.getProjects() }.single { it.name == "Zeus" }.isFavorite)
    }

    /** Signs Alice in on the stand-in as the sign-in part does, and returns her access token. */
    private fun signIn(url: String): String {
        // The password is sent as a lowercase hex MD5 digest: 16 bytes, each padded to two digits
        // by %02x (e.g. 0x0a gives "0a"), so always 32 characters.
        val md5 = MessageDigest.getInstance("MD5").digest("alice-pass".toByteArray()).joinToString("") { "%02x".format(it) }
        // Two steps: the hashed password buys a pass_token, which with the team id buys the access
        // token under data.value.
        val passToken = post(url, "api/typhon/passport/exchange/pass-token/by-password",
            """{"account_name": "alice", "password": "$md5"}""").getJSONObject("data").getString("pass_token")
        return post(url, "api/typhon/passport/login", """{"pass_token": "$passToken", "team_id": "$TEAM"}""")
            .getJSONObject("data").getJSONObject("value").getString("access_token")
    }

    /**
     * Blocking request on the calling thread; the body is parsed as JSON whatever the status, and
     * use closes the response.
     */
    private fun post(url: String, path: String, body: String): JSONObject = OkHttpClient().newCall(
        Request.Builder().url(url + path).post(body.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { JSONObject(it.body.string()) }

    private fun <T> awaitValue(liveData: LiveData<T>): T {
        // An active observer is needed for the LiveData to start producing values; it is never
        // removed.
        liveData.observeForever { }
        // Idles the main looper so posted values are delivered, retrying every 10 ms for up to
        // 9000 rounds, roughly 90 s.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            liveData.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    private companion object {
        const val TEAM = "5f0b00000000000000000001"
        const val ALICE = "5f0a00000000000000000001"
    }
}
