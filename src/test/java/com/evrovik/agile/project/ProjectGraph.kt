package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * nav_project in a bare activity, started at an empty page (where the project screens' create buttons stand),
 * signed in at a stand-in server seeded with the seeds.
 */
internal class ProjectGraph {
    val server = StandInServer()
    val host = NavHostFragment()
    val navController get() = host.navController

    init {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = navController.navInflater.inflate(R.navigation.nav_project)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen on top of the graph. */
    val top: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** Waits up to about 30 s for [what] to give a value. */
    fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Lets the main thread run for about a second. */
    fun settle() = repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
}
