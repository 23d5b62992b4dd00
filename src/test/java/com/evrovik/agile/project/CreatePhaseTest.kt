package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.base.auth.startAuthFramework
import com.elnonia.ui.recyclerview.data
import com.evrovik.workload.model.signInAtStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** J21: the create-phase form sends nothing without its required title, then creates the titled phase. */
@RunWith(RobolectricTestRunner::class)
class CreatePhaseTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun phases() = server.seed.getAsJsonArray("agile_plan_items").map { it.asJsonObject }
        .filter { it.get("project_id")?.asString == PROJECT }.associate { it.get("title").asString to it.get("type_id").asString }

    @Test
    fun aRequiredTitleBlocksCreateAndATitledPhaseIsCreated() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The project graph, started at an empty page as the plan would be.
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_project)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = androidx.fragment.app.Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()

        val phaseType = PhaseType("pt-phase", "#56ABFB", "app-program-fill", 0, "Phase", null, null, null, null)
        navController.navigate(R.id.createPhaseFragment, CreatePhaseFragmentArgs(PROJECT, phaseType).toBundle())
        // Title, start, due and parent rows, once the phases a parent may be chosen from are loaded.
        val form = waitFor {
            (host.childFragmentManager.primaryNavigationFragment as? CreatePhaseFragment)?.view
                ?.takeIf { it.findViewById<RecyclerView>(R.id.recycler_view).data.size == 4 }
        }
        val before = phases()
        val create = { form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0) }

        // No title: the required field stops the create.
        create()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(before, phases())

        // The title typed in its row is sent with the project and the phase type.
        waitFor { form.findViewById<EditText>(R.id.title_edit_text) }.setText("Kickoff")
        create()
        assertEquals("pt-phase", waitFor { phases()["Kickoff"] })
        assertEquals(before.size + 1, phases().size)
    }

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
