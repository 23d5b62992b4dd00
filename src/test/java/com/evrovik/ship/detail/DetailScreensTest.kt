package com.evrovik.ship.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.idea.page.IdeaPropertyPagerFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** J-S3, J-S4: the idea and ticket detail screens by their deep links, with their property rows. */
// A phone-tall screen: on the default 470dp one the ticket's header and tabs leave its pages 11px.
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun ideaDetailShowsItsPropertyRows() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The ship graph under a plain start screen; the product page, its start, needs a product.
        val graph = host.navController.navInflater.inflate(R.navigation.nav_ship)
        val start = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        host.navController.graph = graph
        fun shown() = host.childFragmentManager.primaryNavigationFragment
        fun rows(fragment: androidx.fragment.app.Fragment?) =
            fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { texts(it) } ?: emptyList()

        host.navController.navigate(IdeaDetailFragment.deepLink("5f1600000000000000000001"))
        val idea = waitFor { shown() as? IdeaDetailFragment }
        waitFor {
            rows(idea.childFragmentManager.fragments.firstOrNull { it is IdeaPropertyPagerFragment })
                .takeIf { it.containsAll(listOf("Assignee", "Priority")) }
        }

        // The ticket's property tab shows the rows its bindings lay out, beside "Basic info".
        host.navController.navigate(TicketDetailFragment.deepLink("5f1700000000000000000001"))
        val ticket = waitFor { shown() as? TicketDetailFragment }
        waitFor {
            rows(ticket.childFragmentManager.fragments.firstOrNull { it is TicketPropertyPagerFragment })
                .takeIf { it.containsAll(listOf("Assignee", "Priority")) }
        }
    }
}
