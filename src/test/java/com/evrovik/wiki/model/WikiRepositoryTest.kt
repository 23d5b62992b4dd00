/*
 * Loads spaces through WikiRepository into wikiRoom and checks the saved order and favourite
 * flags. It then stars one space and unstars another, and checks that the stored flags follow.
 * Every check reads the Room DAO, never a return value, so it is the persisted state that is
 * tested.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.database.wikiRoom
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
class WikiRepositoryTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun spacesLoadIntoRoomFavouritesFirstAndFollowStarring() = runBlocking(Dispatchers.IO) {
        // The return value is ignored; the call counts only for what it saves to wikiRoom.
        WikiRepository.getSpaces()
        val dao = wikiRoom.await().spaceDao()
        // The favourite leads the saved list, then the other pilot items.
        assertEquals(
            listOf("Release notes" to true, "Handbook" to false),
            dao.getSpaces().map { it.name to it.isFavorite }
        )
        // The id ending in 1 is "Handbook", which becomes a favourite, and the id ending in 2 is
        // "Release notes", which stops being one.
        WikiRepository.star("5f0d00000000000000000001")
        WikiRepository.unStar("5f0d00000000000000000002")
        // associate turns the rows into a map, so only the flags are compared, not the order after
        // the change.
        assertEquals(
            mapOf("Handbook" to true, "Release notes" to false),
            dao.getSpaces().associate { it.name to it.isFavorite }
        )
    }
}
