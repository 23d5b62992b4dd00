package com.evrovik.agile.project.components

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.data
import com.evrovik.R
import com.evrovik.agile.project.ProjectFragmentArgs
import com.evrovik.agile.project.components.release.VersionsFragment
import com.evrovik.agile.project.components.sprint.SprintsFragment
import com.evrovik.agile.sprint.SprintActivity
import com.evrovik.agile.version.VersionActivity
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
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
class SprintsAndReleasesTest {

    private val page = SprintsPage(SprintsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    private fun RecyclerView.rows(count: Int) = page.waitFor { data.size.takeIf { it == count } }

    @Test
    fun sprintsAndVersionsListTheirWorkItems() = with(page) {
        // The sprint component lists the sprints; a sprint's row opens the sprint screen with its work items.
        openComponent("Sprints")
        val sprints = waitFor { find<SprintsFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        sprints.rows(2)
        waitFor { sprints.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val sprintIntent: Intent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(SprintActivity::class.java.name, sprintIntent.component?.className)
        val sprintScreen = Robolectric.buildActivity(SprintActivity::class.java, sprintIntent).setup().get()
        waitFor { find(sprintScreen.supportFragmentManager, com.evrovik.agile.sprint.SprintWorkItemsFragment::class.java)?.view }
            .findViewById<RecyclerView>(R.id.recyclerView)
            .rows(if (sprintIntent.getStringExtra("sprintId") == "sp-1") 4 else 2)

        // The release component lists the versions; a version screen lists its work items.
        openComponent("Releases")
        waitFor { find<VersionsFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }.rows(2)
        val versionScreen = Robolectric.buildActivity(
            VersionActivity::class.java,
            Intent(activity, VersionActivity::class.java).putExtras(VersionActivity.newBundle("ver-1"))
        ).setup().get()
        waitFor { find(versionScreen.supportFragmentManager, com.evrovik.agile.version.VersionWorkItemsFragment::class.java)?.view }
            .findViewById<RecyclerView>(R.id.recyclerView).rows(3)
        Unit
    }
}

/**
 * The project page of [projectId] as a project row opens it (nav_project's start destination),
 * signed in at a stand-in server seeded with the agile seeds.
 */
internal class SprintsPage(projectId: String) {
    val server = StandInServer()
    val activity: AppCompatActivity
    val host = NavHostFragment()

    init {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        host.navController.setGraph(R.navigation.nav_project, ProjectFragmentArgs(projectId).toBundle())
    }

    fun close() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    /** Waits up to about 30 s for [what] to give a value. */
    fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Selects the component whose chip starts with [name]. */
    fun openComponent(name: String) {
        waitFor {
            find<com.evrovik.agile.project.ProjectFragment>()?.view?.findViewById<ChipGroup>(R.id.chip_group)
                ?.children?.map { it as Chip }?.firstOrNull { it.text.startsWith(name) }
        }.performClick()
    }

    inline fun <reified T : Fragment> find(): T? = find(activity.supportFragmentManager, T::class.java)

    fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        manager.fragments.forEach { fragment ->
            if (type.isInstance(fragment)) return type.cast(fragment)
            if (fragment.isAdded) find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    companion object {
        const val SCRUM = "5f0d00000000000000000002"
    }
}
