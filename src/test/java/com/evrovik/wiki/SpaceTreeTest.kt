/*
 * Hosts SpaceFragment for one space in a bare activity after signing in, then checks the rows
 * shown. It drives the fragment's PagesViewModel through creating a folder, renaming, starring and
 * deleting, reading the page tree after each step. waitFor idles the main looper, returns the
 * first non-null value and sleeps between tries.
 */
package com.evrovik.wiki

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SpaceTreeTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        // Up to 9000 tries of about 10 ms each, so roughly 90 seconds plus idling time before it
        // fails.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Flattens the tree depth-first into path names: a parent, then each child as parent/child.
     * For example, Onboarding with First week gives "Onboarding" and "Onboarding/First week".
     */
    private fun List<InheritedPage>.names(): List<String> = flatMap { listOf(it.page.name) + it.children.names().map { n -> "${it.page.name}/$n" } }

    @Test
    fun spaceShowsItsPageTreeAndItsPagesAreCreatedRenamedStarredAndDeleted() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val space = SpaceFragment().apply { arguments = SpaceFragmentArgs("5f0d00000000000000000001").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, space).commitNow()

        // The home page first, then the top-level pages by position; children stay folded.
        val list = space.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Reads the titles from the attached rows, waiting until exactly three are bound.
        val rows = waitFor { list.children.mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }.toList().takeIf { it.size == 3 } }
        assertEquals(listOf("Home", "Tools", "Onboarding"), rows)

        // Looks the view model up in the fragment's own store, under a key made of the space id
        // and the class name.
        val pages = ViewModelProvider(space)["5f0d00000000000000000001_${PagesViewModel::class.java}", PagesViewModel::class.java]
        fun tree(check: (List<InheritedPage>) -> Boolean) = waitFor { pages.pages.value?.takeIf(check) }
        // Takes the first published tree whatever its content, only to find the Onboarding page.
        val onboarding = tree { true }.first { it.page.name == "Onboarding" }.page

        // A folder goes last under its parent.
        pages.createPageFolder("Checklists", onboarding.id, null)
        assertEquals(listOf("Home", "Tools", "Onboarding", "Onboarding/First week", "Onboarding/Checklists"),
            tree { it.names().size == 5 }.names())

        pages.renamePage(onboarding.id, "Welcome", null)
        tree { t -> t.any { it.page.name == "Welcome" } }

        // Starring round-trips through the server.
        pages.onPageFavorite(onboarding)
        assertTrue(tree { t -> t.first { it.page.id == onboarding.id }.page.isFavorite }.isNotEmpty())

        // Deleting takes the page's children with it.
        pages.deletePage(onboarding)
        assertEquals(listOf("Home", "Tools"), tree { it.names().size == 2 }.names())
    }
}
