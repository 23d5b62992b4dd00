package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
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
import standin.shipItems

/** J-S5: create an idea from the product's creation template; a required title left empty blocks create. */
@RunWith(RobolectricTestRunner::class)
class CreateScreensTest {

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

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun titles(model: String) = server.shipItems(model).map { it.get("title").asString }

    /** Create pressed with the title empty sends nothing; with a title typed, the item reaches the server. */
    private fun create(screen: Fragment, title: () -> String?, model: String) {
        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.toolbar)
        val before = titles(model)
        waitFor { find(screen.requireView(), EditText::class.java).firstOrNull() }
        toolbar.menu.performIdentifierAction(R.id.create, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, titles(model))

        find(screen.requireView(), EditText::class.java).first().setText("Widgets")
        waitFor { (title() == "Widgets").takeIf { it } }
        toolbar.menu.performIdentifierAction(R.id.create, 0)
        waitFor { titles(model).takeIf { "Widgets" in it } }
    }

    @Test
    fun createIdea() {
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

        host.navController.createIdea(CreateIdeaAdapter("5f1000000000000000000001", "Mobile", suiteId = "5f1300000000000000000001"))
        val idea = waitFor { shown() as? CreateIdeaFragment }
        create(idea, { idea.viewModel.formPropertiesMap["title"]?.defaultValue as? String }, "ideas")
    }
}
