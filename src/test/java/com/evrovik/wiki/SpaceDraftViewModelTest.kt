/*
 * Signs in before each test, then loads one space's drafts. It publishes one draft and checks that
 * the list then holds only the other.
 */
package com.evrovik.wiki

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
class SpaceDraftViewModelTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun draftBoxListsTheSpaceDraftsAndPublishingTakesOneOut() {
        val viewModel = SpaceDraftViewModel("5f0d00000000000000000001")
        // getDrafts starts the load, and drafts is awaited on the next line.
        viewModel.getDrafts()
        assertEquals(listOf("Style guide", "Glossary"), awaitValue(viewModel.drafts).map { it.name })
        viewModel.publishDraftPage("5f0e00000000000000000011")
        // The predicate skips the two-item list still held from before publishing and waits for
        // the refreshed one.
        assertEquals(listOf("Glossary"), awaitValue(viewModel.drafts) { it.size == 1 }.map { it.name })
    }
}
