package com.evrovik.discuss

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.discuss.model.GetPostsFilterType
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DiscussionsListTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theListSendsItsStateFilterAndSort() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = DiscussFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        fun list() = tab.childFragmentManager.fragments.filterIsInstance<DiscussionsComponentFragment>().singleOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<DiscussionsFragment>()?.singleOrNull()
        fun titles(expected: Int) =
            list()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
                ?.mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }?.toList()
                ?.takeIf { it.size == expected }

        fun shown(vararg expected: String) = waitFor {
            titles(expected.size)?.takeIf { rows -> rows.zip(expected).all { (row, title) -> row.contains(title) } }
        }

        // Recent, in progress, newest first.
        shown("Build server", "Release notes")

        // The state menu: closed posts only.
        val menu = list()!!.view!!.findViewById<ViewGroup>(R.id.dropMenuContentLayout)
        menu.children.single { it.findViewById<TextView>(R.id.title).text == "Closed" }.performClick()
        shown("Archive old branches")

        // A sort chosen for the list (title, descending) is saved, and the list asks again by it.
        menu.children.single { it.findViewById<TextView>(R.id.title).text == "In progress" }.performClick()
        shown("Build server", "Release notes")
        ViewModelProvider(tab).get("DiscussionsFragment_${GetPostsFilterType.Recent.value}", DiscussionsViewModel::class.java)
            .saveSelectedSortType(GetPostsFilterType.Recent, "title", -1)
        shown("Release notes", "Build server")
    }
}
