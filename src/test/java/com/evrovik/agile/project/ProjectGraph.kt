package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * A navigation graph ([graphId], nav_project unless given) in a bare activity, started at an empty page (where
 * the screens' create buttons stand), signed in at a stand-in server seeded with the seeds.
 */
internal class ProjectGraph(graphId: Int = R.navigation.nav_project) {
    val server = StandInServer()
    val host = NavHostFragment()
    val navController get() = host.navController

    init {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = navController.navInflater.inflate(graphId)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs out (which drops the cached ship database, so the next class opens its own) and stops the server. */
    fun close() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    /** The screen on top of the graph. */
    val top: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** Waits up to about 90 s for [what] to give a value. */
    fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The texts of the text views under [view]. */
    fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** The fragments of [fm] and of their children, all the way down. */
    fun all(fm: FragmentManager = host.childFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** Lets the main thread run for about a second. */
    fun settle() = repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
}
