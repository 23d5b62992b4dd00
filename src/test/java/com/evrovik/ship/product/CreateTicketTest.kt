package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.shipItems

/** Create ticket: the typed title reaches the form and the server. */
@RunWith(RobolectricTestRunner::class)
class CreateTicketTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    private fun <T> waitFor(seen: () -> Any? = { null }, what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out; seen: ${seen()}")
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun aTypedTitleIsSentWithTheNewTicket() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // The signed-in user, as the shell loads it at start (the form presets the submitter).
        runBlocking { com.evrovik.model.AppRepository.getMe() }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_ship)
        val start = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = ProductsFragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        host.navController.graph = graph
        fun shown() = host.childFragmentManager.primaryNavigationFragment

        // Create ticket: the title typed reaches the form and the server.
        createTicket(host.navController, CreateTicketAdapter("5f1000000000000000000001", "Mobile"))
        val create = waitFor { shown() as? CreateTicketFragment }
        val title = waitFor({ texts(create.view) }) { create.view?.let { v -> findEditText(v) } }
        title.setText("Widgets")
        // The row hands the text on after a 500 ms pause in typing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitFor({ create.viewModel.formPropertiesMap["title"] }) { (create.viewModel.formPropertiesMap["title"]?.defaultValue == "Widgets").takeIf { it } }
        create.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
        waitFor { server.shipItems("tickets").map { it.get("title").asString }.takeIf { "Widgets" in it } }
        assertEquals(1, server.shipItems("tickets").count { it.get("title").asString == "Widgets" })
    }

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
