package com.evrovik.wiki

import com.evrovik.base.tools.State
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Space settings refuse a missing or ill-formed identifier, then save the name and identifier at the server. */
@RunWith(RobolectricTestRunner::class)
class SpaceSettingTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun settingsCheckTheIdentifierThenSave() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val settings = SpaceSettingViewModel(SpaceViewModel("5f0d00000000000000000001"))
        awaitValue(settings.spaceSetting)
        fun space() = server.seed.getAsJsonArray("spaces").map { it.asJsonObject }.first { it.get("_id").asString == "5f0d00000000000000000001" }

        // The seeded space has no identifier yet; a lower-case one is refused as well.
        settings.saveSpace()
        assertEquals("Enter an identifier", ShadowToast.getTextOfLatestToast())
        settings.saveEditText("identifier", "hb")
        settings.saveSpace()
        assertEquals(null, settings.createEvent.value)

        settings.saveEditText("identifier", "HB")
        settings.saveEditText("name", "Handbook 2")
        settings.saveSpace()
        awaitValue(settings.createEvent) { it == State.FINISHED }
        assertEquals("Handbook 2" to "HB", space().get("name").asString to space().get("identifier").asString)
    }
}
