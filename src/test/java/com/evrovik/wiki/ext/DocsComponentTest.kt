/*
 * Checks that a scrum project's "Docs" component on a BoardsPage lists the related space's
 * top-level pages in order. JUnit makes a new test instance for each test, so each test opens its
 * own BoardsPage and tearDown closes it.
 */
package com.evrovik.wiki.ext

import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.data
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.wiki.PageItemDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The project page's docs component shows the page tree of the space related to the project. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class DocsComponentTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    @Test
    fun docsComponentShowsTheRelatedSpacesPageTree() = with(page) {
        openComponent("Docs")
        // The wait ends only once the ComponentSpaceFragment exists, has a view, and that view
        // holds R.id.recycler_view, so the tree is never read before it is inflated.
        val tree = waitFor { find<ComponentSpaceFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // takeIf { it.size == 3 } keeps polling while rows are still arriving, so a partly bound
        // list is retried instead of failing the comparison early.
        assertEquals(listOf("Home", "Tools", "Onboarding"),
            waitFor { tree.data.filterIsInstance<PageItemDefinition>().map { it.page.name }.takeIf { it.size == 3 } })
    }
}
