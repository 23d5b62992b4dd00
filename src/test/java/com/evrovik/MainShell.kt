package com.evrovik

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.model.AppRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The app signed in as Alice at a stand-in server (the seeds), its user and tabs loaded as the shell loads them at start:
 * without [start], MainActivity as the program starts it ([main]); with [start], nav_app in a bare activity started
 * at that page (with [args]), as the shell's tab holds it. [seeded] changes the stand-in's state before the start.
 */
internal class MainShell(start: Class<out Fragment>? = null, args: Bundle? = null, seeded: StandInServer.() -> Unit = {}) {
    val server = StandInServer()
    val activity: AppCompatActivity
    val host: NavHostFragment

    val record: AuthRecord

    init {
        startAuthFramework()
        record = signInAtStandIn(server.start("stubs/server/seed.json"))
        server.seeded()
        runBlocking { AppRepository.getMe(); AppRepository.getAppConfig() }
        if (start == null) {
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            host = waitFor { activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment }
        } else {
            activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            host = NavHostFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow()
            val graph = host.navController.navInflater.inflate(R.navigation.nav_app)
            val page = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
                .apply { id = View.generateViewId(); className = start.name }
            graph.addDestination(page)
            graph.startDestination = page.id
            host.navController.setGraph(graph, args)
        }
    }

    fun close() = server.shutdown()

    /** The screen on top of the graph. */
    val top: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** The shell, once shown. */
    val main: MainFragment get() = waitFor { top as? MainFragment }

    /** Waits up to about 90 s, running the main looper, for [what] to give a value. */
    fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The first text view under [view] that shows [text]. */
    fun find(view: View, text: String): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, text) }

    /** Taps [button] of a comment [sheet], hands its picker a file [name] holding [bytes], and waits for the file's row, uploaded. */
    fun pickFile(sheet: View, button: Int, name: String, bytes: ByteArray): View {
        sheet.findViewById<View>(button).performClick()
        val picker = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val file = java.io.File(activity.cacheDir, name).apply { writeBytes(bytes) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return waitFor { (find(sheet, name)?.parent as? View)?.takeIf { it.findViewById<View>(R.id.progress_bar) == null } }
    }

    /** The trimmed texts of the text views under [view]. */
    fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString().trim())
        else (view as? ViewGroup)?.children?.flatMap { texts(it) }?.toList().orEmpty()

    /** The fragments of [fm] and of their children, all the way down. */
    fun all(fm: FragmentManager = host.childFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
}
