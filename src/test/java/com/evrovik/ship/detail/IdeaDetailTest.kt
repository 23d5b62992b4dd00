/*
 * Runs IdeaDetailViewModel on a seeded idea inside a ProjectGraph for the ship navigation graph,
 * checking each change through the ideaWithProps LiveData. It reads the title and state, renames
 * the title, and sets the third of the selectable states from ShipRepository. It then deletes and
 * restores the idea and fetches it again to see that it is no longer deleted. Waits that take a
 * condition hold each step until its change appears.
 */
package com.evrovik.ship.detail

import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.get
import com.evrovik.workload.model.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An idea's detail, a header edit, a state from its selectable states, delete then restore. */
@RunWith(RobolectricTestRunner::class)
class IdeaDetailTest {

    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    /**
     * Looks the property up by key and parses its raw value as a String; yields null when the
     * property or its value is missing.
     */
    private fun IdeaWithProps.text(key: String) = get(key)?.let { p -> p.value?.let { p.parseValue(it, String::class) } }
    /**
     * The same for state_id parsed as a State; the safe cast yields null if parsing gives anything
     * else.
     */
    private fun IdeaWithProps.state() = get("state_id")?.let { p -> p.value?.let { p.parseValue(it, State::class) } } as? State

    @Test
    fun headerEditStateDeleteAndRestore() {
        val detail = IdeaDetailViewModel("5f1600000000000000000001").apply { transitionEnd.value = true }
        val idea = awaitValue(detail.ideaWithProps)
        // Pairs let one assertion compare both the title and the state name.
        assertEquals("Offline mode" to "New", idea.text("title") to idea.state()?.name)

        detail.setIdeaInfo(idea.get("title"), "Offline first")
        awaitValue(detail.ideaWithProps) { it.text("title") == "Offline first" }

        // The picker offers the idea's selectable states; the chosen one is kept.
        val states = runBlocking { ShipRepository.getSelectableStates(Model.IDEA, idea.idea.id) }
        assertEquals(listOf("New", "Planning", "Done"), states.map { it.name })
        // By the order just asserted, states[2] is Done; the idea's product id is passed along
        // with it.
        detail.setIdeaState(states[2].id, idea.idea.productId)
        awaitValue(detail.ideaWithProps) { it.state()?.name == "Done" }

        detail.deleteIdea()
        // The delete event is awaited before restoring, so restore runs on an idea that is already
        // deleted.
        awaitValue(detail.event)
        detail.restoreIdea()
        awaitValue(detail.restoreEvent)
        // As the detail screen does after a restore: fetched again, no longer deleted.
        detail.getRestoreDetailInfo()
        // The condition passes over any value that is still deleted, and the title of the
        // refetched idea must not be empty.
        assertTrue(awaitValue(detail.ideaWithProps) { !it.idea.isDeleted }.idea.title.isNotEmpty())
    }
}
