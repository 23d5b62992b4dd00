/*
 * Drives IdeaParticipantsViewModel against a StandInServer started from the seed file. After
 * sign-in and loading the team's users, an IdeaDetailViewModel loads the idea, and the
 * participants model is built on top of it. Each add or remove is then checked twice: once in the
 * model's participants LiveData and once in the idea's record on the server. tearDown signs out
 * and shuts the server down, so the next class opens its own data.
 */
package com.evrovik.ship.detail

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.detail.idea.participant.IdeaParticipantsViewModel
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.shipItem

/** An idea's participants sheet adds a member and removes her, at the server and in the list. */
@RunWith(RobolectricTestRunner::class)
class IdeaParticipantsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and each
     * start pairs with the shutdown in tearDown.
     */
    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        // Waits for the cached auth record to read null before the server goes down, so the
        // sign-out has taken effect first.
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun aParticipantIsAddedThenRemoved() {
        // The auth framework is started before signing in, and the team data is fetched only after
        // the sign-in.
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // As the shell's start does: the team's users land in the local table.
        runBlocking(Dispatchers.IO) { TeamDataRepository.getTeamData() }
        val ideaId = "5f1600000000000000000001"
        // transitionEnd is set to true before ideaWithProps is awaited, as the ticket detail test
        // also does.
        val detail = IdeaDetailViewModel(ideaId).apply { transitionEnd.value = true }
        awaitValue(detail.ideaWithProps)
        // The participants model takes the detail model, so it is built only after ideaWithProps
        // holds the loaded idea.
        val participants = IdeaParticipantsViewModel(detail)
        // Reads the participant ids from the idea's record on the server; the !! fails the test if
        // the idea is absent.
        fun atServer() = server.shipItem("ideas", ideaId)!!.getAsJsonArray("participants").map { it.asJsonObject.get("id").asString }

        val bob = "5f0a00000000000000000002"
        participants.addParticipants(listOf(MiniUser(bob, "Bob", "", MiniUserType.USER)))
        // Waits till the shown list holds Bob and keeps that list, since onRemove below takes his
        // shown entry rather than an id.
        val shown = awaitValue(participants.participants) { list -> list.any { it.uid == bob } }
        // Only Bob is at the server, so the seeded idea had no participants before the add.
        assertEquals(listOf(bob), atServer())

        participants.onRemove(shown.first { it.uid == bob })
        awaitValue(participants.participants) { list -> list.none { it.uid == bob } }
        // After removal the server's participants array is empty again.
        assertEquals(emptyList<String>(), atServer())
    }
}
