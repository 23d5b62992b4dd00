/*
 * Hosts a NotificationsFragment in a bare AppCompatActivity after signing in at the StandInServer,
 * and takes the activity's MainViewModel to follow the unread count. It finds the assignment row
 * in the first content page and checks its unread dot and change text. It then taps the row and
 * checks four effects: is_read set at the server, the dot hidden, the count down from 3 to 2, and
 * a started activity that resolves to WorkItemDetailActivity with the work item's id.
 */
package com.evrovik.notification

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.agile.detail.WorkItemDetailActivity
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * idleFor advances the looper's clock 10 ms each round, so tasks posted with a delay also run.
     * After 9000 misses it throws.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Scans only the list's attached children, so a row scrolled out of view is not found.
     */
    private fun row(list: RecyclerView, title: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.event_title)?.text == title }

    /**
     * Reads is_read of one notification from the server's seed. single throws if the id is missing
     * or repeated.
     */
    private fun isRead(id: String) =
        server.seed.getAsJsonArray("notifications").map { it.asJsonObject }.single { it.get("_id").asString == id }.get("is_read").asInt

    @Test
    fun aNotificationTappedInTheCenterIsSetReadAtTheServer() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Scoped to the activity, so this is the instance any activity-scoped lookup returns.
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        val center = NotificationsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, center).commitNow()

        // The "all" tab pages alice's notifications; the assignment is unread, its change shows before and after.
        val page = waitFor { center.childFragmentManager.fragments.filterIsInstance<NotificationsContentFragment>().firstOrNull() }
        val list = waitFor { page.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        val assigned = waitFor { row(list, "assigned a work item to you") }
        assertEquals(View.VISIBLE, assigned.findViewById<View>(R.id.read).visibility)
        assertEquals("In progress", assigned.findViewById<TextView>(R.id.end).text.toString())
        // The count is fetched explicitly and then polled until it reaches 3.
        main.updateUnread()
        waitFor { main.unreadNotificationNumber.value?.takeIf { it == 3 } }

        // Tapping it tells the server, hides the dot and lowers the badge.
        assigned.performClick()
        waitFor { (isRead("5f0c00000000000000000101") == 1).takeIf { it } }
        waitFor { (assigned.findViewById<View>(R.id.read).visibility == View.GONE).takeIf { it } }
        waitFor { main.unreadNotificationNumber.value?.takeIf { it == 2 } }
        // It opens the work item's detail at the router's link (the row's type "task" is a work item type key).
        val opened = waitFor { shadowOf(activity).nextStartedActivity }
        // Resolving through the package manager checks which activity the intent reaches, whether
        // it names the class or carries only a link.
        assertEquals(WorkItemDetailActivity::class.java.name, activity.packageManager.resolveActivity(opened, 0)?.activityInfo?.name)
        // The work item id is read from the id query parameter of the intent's data URI.
        assertEquals("5f0e00000000000000000101", opened.data?.getQueryParameter("id"))
    }
}
