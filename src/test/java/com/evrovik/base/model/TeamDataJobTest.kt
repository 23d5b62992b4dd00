/*
 * Exercises team-data loading under Robolectric. A MockWebServer serves a single team JSON
 * envelope, and an AuthRecord points all its URLs at that server. AppDataInitializer runs
 * TeamDataRepository.getTeamData under globalAuthScope, and the result is read back as LiveData.
 * The test then checks the TeamData fields, the request path, the users stored in Room by
 * location, the cached list of available applications and the LiveData of the signed-in user.
 * awaitValue pumps the main looper until a LiveData holds a value.
 */
package com.evrovik.base.model

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.elnonia.common.Elnonia
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.AuthRecordProvider
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.availableApplicationsDataStore
import com.evrovik.base.model.data.cachedAvailableTabKey
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeamDataJobTest {

    private val server = MockWebServer()

    @After
    fun stopServer() = server.close()

    @Test
    fun teamDataAndSignedInUserLoadIntoRoomAndLiveData() {
        Elnonia.install(RuntimeEnvironment.getApplication() as Application)
        // The content provider is registered under this authority before any auth record is set.
        Robolectric.setupContentProvider(AuthRecordProvider::class.java, "com.evrovik.auth.provider")
        server.enqueue(
            MockResponse.Builder().addHeader("Content-Type", "application/json").body(TEAM).build()
        )
        // Binds to port 0 on the loopback address, so the system picks a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        runBlocking {
            setCurrentAuthRecord(AuthRecord("team1", ALICE, "token", url, url, url, url, url.trimEnd('/')))
        }

        // As the shell does it: the team load registered under a key, read back as LiveData.
        AppDataInitializer.register("teamData", globalAuthScope) { TeamDataRepository.getTeamData() }
        val teamData = awaitValue(AppDataInitializer.getData<TeamData>("teamData"))
        assertEquals("Northwind", teamData.name)
        assertEquals(2, teamData.pricingVersion)
        assertEquals("#watermark", teamData.watermark?.optString("text"))
        // Bots and members are team users; the guest is kept apart.
        assertEquals(listOf(BOT, ALICE), teamData.members.map { it.id })
        // The relative avatar "bot.png" becomes the server base URL without its trailing slash,
        // followed by /static/portal/assets/images/bot.png.
        assertEquals("${url.trimEnd('/')}/static/portal/assets/images/bot.png", teamData.members[0].avatar)

        val request = server.takeRequest()
        // Only one response was queued, so this is the team request.
        assertEquals("/api/typhon/team", request.url.encodedPath)

        val userDao = runBlocking { sharedRoom.await().userDao() }
        runBlocking(Dispatchers.IO) {
            assertEquals(User(ALICE, "alice", "Alice Wang", "default.png"), userDao.getMe())
            // The ids are sorted because the order of the query results is not part of what is
            // checked.
            assertEquals(listOf(BOT, ALICE), userDao.getUsersByLocation("team").map { it.id }.sorted())
            assertEquals(listOf(CAROL), userDao.getUsersByLocation("guest").map { it.id })
            val applications = Elnonia.applicationContext.availableApplicationsDataStore.data.first()
            // The application numbers 70 and 110 from available_applications are cached as one
            // comma-joined string, in their JSON order.
            assertEquals("70,110", applications[cachedAvailableTabKey()])
        }
        // The signed-in user as the shell observes it.
        assertEquals("Alice Wang", awaitValue(userDao.getLiveUser(ALICE))?.displayName)
        // An unknown id gives null rather than an error.
        assertNull(runBlocking(Dispatchers.IO) { userDao.getUser("nobody") })
    }

    /**
     * observeForever with an empty observer makes the LiveData active so that it loads; the
     * observer is never removed. Each pass idles the main looper and returns the first non-null
     * value. A null value counts as none, so after 9000 passes of 10 ms sleep the helper throws
     * AssertionError.
     */
    private fun <T> awaitValue(liveData: LiveData<T>): T {
        liveData.observeForever { }
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            liveData.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    private companion object {
        const val ALICE = "5f0a00000000000000000001"
        const val CAROL = "5f0a00000000000000000003"
        const val BOT = "01110010000000000000000000000000"
        /**
         * A success envelope (code 200) with the team under data.value. The ids are filled in by
         * string templates, so the assertions and the JSON share the same constants.
         */
        val TEAM = """
            {"code": 200, "data": {"value": {
              "_id": "team1", "name": "Northwind", "pricing_version": 2,
              "available_applications": [{"application": 70}, {"application": 110}],
              "security": {"watermark": {"text": "#watermark"}},
              "bots": [{"uid": "$BOT", "name": "bot", "display_name": "Assistant", "avatar": "bot.png"}],
              "members": [
                {"uid": "$ALICE", "name": "alice", "display_name": "Alice Wang", "avatar": "default.png",
                 "role_ids": ["000000000000000000000001"]},
                {"uid": "$CAROL", "name": "carol", "display_name": "Carol Guest", "avatar": "default.png",
                 "role_ids": ["000000000000000000000003"]}
              ]
            }}}
        """.trimIndent()
    }
}
