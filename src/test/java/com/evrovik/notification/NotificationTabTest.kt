package com.evrovik.notification

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainActivityViewModel
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SocketChannel
import standin.StandInServer
import standin.pushNotification

@RunWith(RobolectricTestRunner::class)
class NotificationTabTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun titles(tab: NotificationFragment): List<String>? =
        tab.view?.findViewById<RecyclerView>(R.id.recycler_view)?.children
            ?.mapNotNull { it.findViewById<TextView>(R.id.event_title)?.text?.toString() }?.toList()

    @Test
    fun recentListUnreadCountAndAPushedNotification() {
        val record = signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        // The activity's view model opens the socket, as MainActivity's does.
        ViewModelProvider(activity)[MainActivityViewModel::class.java]
        val tab = NotificationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        // Alice's recent notifications, newest first; three are unread.
        waitFor { titles(tab)?.takeIf { it.take(2) == listOf("assigned a work item to you", "commented on a work item") } }
        main.updateUnread()
        waitFor { main.unreadNotificationNumber.value?.takeIf { it == 3 } }

        // A notification pushed through the socket raises the count.
        waitFor { SocketChannel.of(server).connected(record.userId, record.teamId).takeIf { it } }
        server.pushNotification(record.userId, record.teamId, JsonObject().apply {
            addProperty("_id", "5f0c00000000000000000199")
            addProperty("event_desc", "mentioned you")
            addProperty("timestamp", 1765800000)
        })
        waitFor { main.unreadNotificationNumber.value?.takeIf { it == 4 } }
        // ... and shows at the top of the tab's list.
        waitFor { titles(tab)?.takeIf { it.firstOrNull() == "mentioned you" } }
    }
}
