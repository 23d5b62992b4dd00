/*
 * Loads one page's detail through WikiRepository from the seeded server and checks the returned
 * name and libraryId. It also checks that the page's participants are written to the shared Room
 * database. setUp signs in before each test, and tearDown shuts the server down.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.sharedRoom
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WikiPageDetailTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun pageDetailLoadsThePageAndStoresItsParticipants() = runBlocking(Dispatchers.IO) {
        // The participants are stored under the location key formed as page id + "_participants",
        // here "5f0e00000000000000000002_participants", and only one user id is expected under it.
        val page = WikiRepository.getPageDetail("5f0e00000000000000000002")
        // Pairing the two fields checks both in one assertion; a null page turns both sides to
        // null and fails.
        assertEquals("Onboarding" to "5f0d00000000000000000001", page?.name to page?.libraryId)
        // Participants are looked up among the referenced members and kept under the page's location.
        assertEquals(
            listOf("5f0a00000000000000000002"),
            sharedRoom.await().userDao().getUsersByLocation("5f0e00000000000000000002_participants").map { it.id }
        )
    }
}
