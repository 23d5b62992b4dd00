package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.shipItems

/** J-S5: create an idea (as the ideas list's button opens it): the required title blocks create until typed. */
@RunWith(RobolectricTestRunner::class)
class CreateIdeaTest {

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

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theRequiredTitleBlocksCreateThenTheIdeaIsSent() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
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
        var created = false

        host.navController.createIdea(CreateIdeaAdapter("5f1000000000000000000001", "Mobile", callback = { created = true }))
        val create = waitFor { host.childFragmentManager.primaryNavigationFragment as? CreateIdeaFragment }
        val title = waitFor { create.view?.let { findEditText(it) } }
        waitFor { create.viewModel.formPropertiesMap["title"] }
        waitFor { create.viewModel.formPropertiesMap["product_id"]?.defaultValue }
        val ideas = server.shipItems("ideas").size
        fun pressCreate() = create.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)

        // Without a title: a toast names the field and nothing is sent.
        pressCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(create.viewModel.formPropertiesMap.getValue("title").name))
        assertEquals(ideas, server.shipItems("ideas").size)

        title.setText("Widgets")
        // The row hands the text on after a 500 ms pause in typing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitFor { (create.viewModel.formPropertiesMap["title"]?.defaultValue == "Widgets").takeIf { it } }
        pressCreate()
        waitFor { server.shipItems("ideas").filter { it.get("title")?.asString == "Widgets" }.takeIf { it.size == 1 } }
        waitFor { created.takeIf { it } }
    }
}
