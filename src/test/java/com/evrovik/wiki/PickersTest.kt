/*
 * Signs in against a seeded server and drives three view models in turn: the page picker, the
 * space picker and the wiki search. Each result is awaited through awaitValue until it matches
 * what the step asked for.
 */
package com.evrovik.wiki

import com.evrovik.wiki.page.selector.PageSelectorViewModel
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PickersTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun pickersAndWikiSearchFindPagesAndSpaces() {
        signInAtStandIn(server.start("stubs/server/seed.json"))

        // Page picker: the recent pages first, then the pages whose name holds the keyword.
        val pages = PageSelectorViewModel("uuid")
        assertEquals(listOf("First week", "Home"), awaitValue(pages.pagesWithKeyword).first.map { it.name })
        pages.search("o")
        // The result pairs the pages with the keyword they answer. Waiting for second == "o" skips
        // the earlier value for no keyword, and sorting makes the check independent of row order.
        assertEquals(listOf("Home", "Onboarding", "Tools"),
            awaitValue(pages.pagesWithKeyword) { it.second == "o" }.first.map { it.name }.sorted())

        // Space picker: the spaces, filtered by the keyword.
        val spaces = SpaceSelectorViewModel("uuid")
        spaces.fetchSpaces()
        // Waiting for a size of two lets the list from fetchSpaces arrive before the keyword
        // narrows it to one.
        assertEquals(2, awaitValue(spaces.spacesResult) { it.size == 2 }.size)
        spaces.search("Release")
        assertEquals(listOf("Release notes"), awaitValue(spaces.spacesResult) { it.size == 1 }.map { it.name })

        // Wiki search: the pages whose name holds the keyword.
        val search = WikiSearchViewModel()
        search.search("week")
        assertEquals(listOf("First week"),
            awaitValue(search.results) { it.pageResults.isNotEmpty() }.pageResults.map { it.first.getString("name") })
    }
}
