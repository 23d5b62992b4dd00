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

/** The product page's drop menu of the ideas component's scenes. */
@RunWith(RobolectricTestRunner::class)
class ProductDropMenuTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    private fun <T> waitFor(seen: () -> Any? = { null }, what: () -> T?): T {
        repeat(9000) {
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
    fun theDropMenuListsTheScenesAndARowShowsItsIdeas() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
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

        // The ideas component's drop menu lists its scenes as a tree; a row shows that scene's ideas.
        host.navController.navigate(ProductFragment.deepLink("MOB", "5f1000000000000000000001"))
        val ideas = waitFor { host.childFragmentManager.all().filterIsInstance<ProductComponentFragment>().firstOrNull()?.takeIf { it.view != null } }
        val menu = waitFor({ texts(ideas.binding.dropMenuContentLayout) }) {
            (ideas.binding.dropMenuContentLayout.getChildAt(0) as? RecyclerView)?.takeIf { texts(it).any { t -> "Suite A" in t } }
        }
        menu.getChildAt(0).performClick()
        val chosen = ideas.viewModel.presentations.value!!.first { it.name == "Suite A" }.id
        waitFor { ideas.childFragmentManager.fragments.firstOrNull { it is IdeasFragment }?.tag?.takeIf { it == chosen } }

    }

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
