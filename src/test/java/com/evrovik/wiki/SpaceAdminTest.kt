/*
 * Signs in and loads the spaces through WikiRepository. It then archives one space through its
 * advanced settings view model and deletes one draft through the draft box view model, checking
 * the server's seed and the remaining drafts after each step.
 */
package com.evrovik.wiki

import com.evrovik.wiki.model.WikiRepository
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

@RunWith(RobolectricTestRunner::class)
class SpaceAdminTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun advancedSettingsArchiveASpaceAndTheDraftBoxDeletesADraft() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // Blocks on the IO dispatcher until the spaces are fetched, so they are loaded before the
        // view models are built.
        runBlocking(Dispatchers.IO) { WikiRepository.getSpaces() }

        // Archiving takes the space out of the server's list.
        val advanced = SpaceAdvancedSettingViewModel(SpaceViewModel("5f0d00000000000000000002"))
        advanced.archiveSpace()
        // Waits for the archive's event before reading the seed.
        awaitValue(advanced.event)
        assertEquals(listOf("Handbook"), server.seed.getAsJsonArray("spaces").map { it.asJsonObject.get("name").asString })

        // Deleting a draft leaves the other one.
        val drafts = SpaceDraftViewModel("5f0d00000000000000000001")
        drafts.deleteDraftPage("5f0e00000000000000000012")
        assertEquals(listOf("Style guide"), awaitValue(drafts.drafts) { it.size == 1 }.map { it.name })
    }
}
