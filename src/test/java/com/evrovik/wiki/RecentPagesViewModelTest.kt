/*
 * Signs in against the seeded server before each test. It checks that the recent-pages view
 * model's first value lists the browsed pages, as name and library id pairs, in the expected
 * order.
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
class RecentPagesViewModelTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun recentTabListsTheBrowsedPagesMostRecentFirst() {
        // Takes the first value published, with no predicate.
        val pages = awaitValue(RecentPagesViewModel().pages)
        assertEquals(
            listOf("First week" to "5f0d00000000000000000001", "Home" to "5f0d00000000000000000001"),
            pages.map { it.page.name to it.page.libraryId }
        )
    }
}
