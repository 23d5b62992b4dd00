package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.toPropertyValue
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

/** J20: the create form of a project refuses to create without its required title, then creates the titled item. */
@RunWith(RobolectricTestRunner::class)
class CreateWorkItemTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun titles() = server.seed.getAsJsonArray("agile_work_items").map { it.asJsonObject }
        .filter { it.get("project_id")?.asString == PROJECT }.map { it.get("title")?.asString }

    @Test
    fun aRequiredTitleBlocksCreateAndATitledItemIsCreated() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The project graph, started at an empty page as the project's list would be.
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_project)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = androidx.fragment.app.Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()

        navController.createWorkItem(CreateWorkItemAdapter(WorkItemType.TASK, PROJECT, "Zeus", null, null, null))
        val form = waitFor {
            (host.childFragmentManager.primaryNavigationFragment as? CreateWorkItemFragment)
                ?.takeIf { it.view != null && it.viewModel.formPropertiesMap.containsKey("title") }
        }
        val before = titles()
        val create = { form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0) }

        // No title yet: the required field stops the create.
        create()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(before, titles())

        // The title row hands its value to the form; create sends it with the project and the type.
        createWorkItemPropertyAction(form)("title", "Plan the demo".toPropertyValue(), "Plan the demo")
        create()
        waitFor { titles().takeIf { "Plan the demo" in it } }
        assertTrue(titles().size == before.size + 1)
    }

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
