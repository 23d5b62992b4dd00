/*
 * Signs in at a seeded StandInServer and shows the nav_project graph for one project inside a bare
 * AppCompatActivity. It then offers polling (waitFor), chip selection (openComponent) and a
 * recursive fragment lookup (find). In construction, the auth framework starts and signs in before
 * the activity exists, and the NavHostFragment is attached before its navController receives the
 * graph. Callers call close to sign out and stop the server.
 */
package com.evrovik.agile.project.components

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.agile.project.ProjectFragmentArgs
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The project page of [projectId] as a project row opens it (nav_project's start destination),
 * signed in at a stand-in server seeded with the agile seeds.
 */
class BoardsPage(projectId: String) {
    val server = StandInServer()
    val activity: AppCompatActivity
    val host = NavHostFragment()

    init {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the host synchronously; NavHostFragment's navController throws until
        // the fragment has been created.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The ProjectFragmentArgs bundle becomes the start destination's arguments.
        host.navController.setGraph(R.navigation.nav_project, ProjectFragmentArgs(projectId).toBundle())
    }

    fun close() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    /** Waits up to about 90 s for [what] to give a value. */
    fun <T> waitFor(what: () -> T?): T {
        // 9000 rounds of 10 ms sleeps, plus the idling, make the roughly 90 s limit.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Selects the component whose chip starts with [name]. */
    fun openComponent(name: String) {
        waitFor {
            // Fully qualified because this class sits in the components package; the chip is
            // matched by prefix only.
            find<com.evrovik.agile.project.ProjectFragment>()?.view?.findViewById<ChipGroup>(R.id.chip_group)
                ?.children?.map { it as Chip }?.firstOrNull { it.text.startsWith(name) }
        }.performClick()
    }

    inline fun <reified T : Fragment> find(): T? = find(activity.supportFragmentManager, T::class.java)

    /**
     * Depth-first, each fragment before its children. Only added fragments are descended into,
     * because childFragmentManager throws on a fragment not yet attached.
     */
    fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        manager.fragments.forEach { fragment ->
            if (type.isInstance(fragment)) return type.cast(fragment)
            if (fragment.isAdded) find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    companion object {
        /**
         * Seeded project ids by template; SCRUM is the id whose archiving removes Zeus.
         */
        const val SCRUM = "5f0d00000000000000000002"
        const val KANBAN = "5f0d00000000000000000001"
    }
}
