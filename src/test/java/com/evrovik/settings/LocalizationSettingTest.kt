package com.evrovik.settings

import androidx.lifecycle.Observer
import com.evrovik.base.tools.Localization
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LocalizationSettingTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun chosenLanguageAndTimeZoneAreSavedAtTheServer() {
        val viewModel = LocalizationSettingViewModel()
        val results = mutableListOf<Boolean?>()
        viewModel.saveEvent.observeForever(Observer<Boolean?> { results.add(it) })
        viewModel.localization.value = Localization("en-us", "Asia/Tokyo")
        viewModel.saveLocalization()
        awaitValue(viewModel.saveEvent)
        assertEquals(listOf<Boolean?>(true), results)
        val preferences = server.user("5f0a00000000000000000001")!!.getAsJsonObject("preferences")
        assertEquals("en-us" to "Asia/Tokyo", preferences.get("locale").asString to preferences.get("timezone").asString)
    }
}
