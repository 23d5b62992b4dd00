package com.evrovik.ship.detail

import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.emptyStateProperty
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.ship.detail.action.StateSelectorAdapter
import com.evrovik.ship.detail.action.StateSelectorViewModel
import com.evrovik.workload.model.awaitValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J-S6: the state picker offers the ticket's selectable states and hands back the chosen one. */
@RunWith(RobolectricTestRunner::class)
class StatePickerTest {

    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    @Test
    fun offersSelectableStatesAndReturnsTheChosen() {
        var chosen: List<State>? = null
        selectorAdapterMap["states"] = StateSelectorAdapter(null, emptyStateProperty()) { chosen = it }
        val picker = StateSelectorViewModel("tickets", "5f1700000000000000000001", "states").apply { setExpanded(true) }
        val states = awaitValue(picker.candidates) { it.isNotEmpty() }
        assertEquals(listOf("Open", "Handling", "Solved"), states.map { it.name })
        picker.setItemClickEvent(states[1])
        assertEquals(listOf("Handling"), chosen?.map { it.name })
    }
}
