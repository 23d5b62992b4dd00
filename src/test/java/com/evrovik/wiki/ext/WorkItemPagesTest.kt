package com.evrovik.wiki.ext

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkItemPagesTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun aRelatedPageRowsLongPressRemovesTheRelation() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        // The work item screen loads this tab by name, with the work item's id.
        val pager = WorkItemPagesPagerFragment().apply { arguments = WorkItemPagesPagerFragmentArgs("w1").toBundle() }
        navHost.childFragmentManager.beginTransaction().add(android.R.id.content, pager).commitNow()

        // Pages picked in the page picker are related to the work item and listed.
        val picked = runBlocking(Dispatchers.IO) { WikiRepository.searchPages("Onboarding") }
        ViewModelProvider(pager)[PagesPagerViewModel::class.java].relatePages(picked)
        val list = pager.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val row = waitFor { list.findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("1", pager.requireView().findViewById<android.widget.TextView>(R.id.count).text.toString())

        // A long press offers removing the relation; the list and the server then hold none.
        row.performLongClick()
        val dialog = waitFor { activity.supportFragmentManager.all().filterIsInstance<PageActionDialogFragment2>().firstOrNull()?.view }
        dialog.findViewById<View>(R.id.detach).performClick()
        waitFor { pager.requireView().findViewById<android.widget.TextView>(R.id.count).text.toString().takeIf { it == "0" } }
        assertEquals(emptyList<Any>(), runBlocking(Dispatchers.IO) { WikiRepository.getWorkItemRelatedPages("w1") })
    }
}
