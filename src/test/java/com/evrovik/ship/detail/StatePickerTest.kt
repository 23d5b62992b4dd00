package com.evrovik.ship.detail

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.emptyStateProperty
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.ship.detail.action.StateSelectorAdapter
import com.evrovik.ship.detail.action.StateSelectorViewModel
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

/** J-S6: the state picker offers the ticket's selectable states and hands back the chosen one. */
@RunWith(RobolectricTestRunner::class)
class StatePickerTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun offersSelectableStatesAndReturnsTheChosen() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        var chosen: List<State>? = null
        selectorAdapterMap["states"] = StateSelectorAdapter(null, emptyStateProperty()) { chosen = it }
        val picker = StateSelectorViewModel("tickets", "5f1700000000000000000001", "states").apply { setExpanded(true) }
        val states = awaitValue(picker.candidates) { it.isNotEmpty() }
        assertEquals(listOf("Open", "Handling", "Solved"), states.map { it.name })
        picker.setItemClickEvent(states[1])
        assertEquals(listOf("Handling"), chosen?.map { it.name })
    }
}
