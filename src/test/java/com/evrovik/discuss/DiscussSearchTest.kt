/*
 * Checks the discuss search screen against a StandInServer seeded from seed.json.
 * DiscussSearchFragment sits inside a bare SearchHost, and keywords are fed through a
 * DiscussSearchViewModel that is saved as shared before either fragment is added. After each
 * search the test polls the rendered title rows until they match. While it polls, the state lambda
 * reports the rows, the view model's results and its count, so a timeout says what was on screen.
 */
package com.evrovik.discuss

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The global search's place for the discuss tab: it holds the shared view model and passes the keyword. */
class SearchHost : Fragment() {
    /**
     * The generated id lets the search fragment be added into this FrameLayout through
     * requireView().id; a container view with no id could not be named in the transaction.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }
}

@RunWith(RobolectricTestRunner::class)
class DiscussSearchTest {

    /**
     * One server per test instance, shut down after each test.
     */
    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each round idles the main looper so posted LiveData and view work runs, then returns the
     * first non-null result. With 9000 rounds and a 10 ms sleep each, about 90 seconds pass before
     * the AssertionError, whose message carries describe().
     */
    private fun <T> waitFor(describe: () -> Any? = { null }, what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out: ${describe()}")
    }

    @Test
    fun keywordFindsPostsByTitleAndContent() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val viewModel = DiscussSearchViewModel()
        saveSharedViewModel(DiscussSearchViewModel::class, viewModel)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = SearchHost()
        // commitNow makes the host's view exist at once, so requireView() on the next lines does
        // not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val search = DiscussSearchFragment()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, search).commitNow()
        // Rows are sorted by their top edge to give screen order and trimmed; distinct drops
        // repeated texts, so one post seen twice counts once.
        fun titles() = search.view?.findViewById<RecyclerView>(R.id.recycler_view)?.children?.sortedBy { it.top }
            ?.mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString()?.trim() }?.distinct()?.toList()

        // "slow" stands only in the build server post's content; "notes" in one title; "o" in all three.
        val state = { "rows ${titles()}, results ${viewModel.results.value?.posts?.map { it.first }}, count ${viewModel.count.value}" }
        viewModel.search("slow")
        // singleOrNull requires exactly one row, so a list still holding the previous search's
        // rows keeps the wait going.
        waitFor(state) { titles()?.singleOrNull()?.takeIf { it.endsWith("Build server") } }
        viewModel.search("notes")
        waitFor(state) { titles()?.singleOrNull()?.takeIf { it.endsWith("Release notes") } }
        viewModel.search("o")
        waitFor(state) { titles()?.takeIf { it.size == 3 } }
        // The count can settle after the rows, so it gets its own wait; that wait returns 3 only
        // once the value is exactly 3.
        assertEquals(3, waitFor { viewModel.count.value?.takeIf { it == 3 } })
    }
}
