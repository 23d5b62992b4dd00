/*
 * Uses a MainShell to open the notification tab from the bottom bar and follows its list together
 * with the MainViewModel's unread count. The seed gives 3 unread; a notification pushed through
 * the server's socket makes it 4 and puts its title at the top. The test then switches to wiki's
 * tab and back, and opens the notification center from the "All notifications" layer. The shell is
 * built with the test instance and closed after each test.
 */
package com.evrovik.notification

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.wiki.WikiFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SocketChannel
import standin.pushNotification

@RunWith(RobolectricTestRunner::class)
class NotificationTabTest {

    private val shell = MainShell()

    @After
    fun tearDown() = shell.close()

    /**
     * Returns null until the tab has a view and its list, so that waitFor keeps polling. Otherwise
     * it returns the titles of the attached rows in order.
     */
    private fun titles(tab: NotificationFragment): List<String>? =
        tab.view?.findViewById<RecyclerView>(R.id.recycler_view)?.children
            ?.mapNotNull { it.findViewById<TextView>(R.id.event_title)?.text?.toString() }?.toList()

    @Test
    fun recentListUnreadCountAPushedNotificationThenOtherTabsAndAllNotifications() = with(shell) {
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Waits for any fragment of the given class that has a view.
        fun shown(kind: Class<*>) = waitFor { all().firstOrNull { kind.isInstance(it) && it.view != null } }
        waitFor { bar.findViewById<View>(R.id.tab_notification) }.performClick()
        val tab = shown(NotificationFragment::class.java) as NotificationFragment

        // Alice's recent notifications, newest first; three are unread.
        waitFor { titles(tab)?.takeIf { it.take(2) == listOf("assigned a work item to you", "commented on a work item") } }
        viewModel.updateUnread()
        waitFor { viewModel.unreadNotificationNumber.value?.takeIf { it == 3 } }

        // A notification pushed through the socket raises the count.
        waitFor { SocketChannel.of(server).connected(record.userId, record.teamId).takeIf { it } }
        // Sent only after the wait above, once the channel for this user and team reports
        // connected.
        server.pushNotification(record.userId, record.teamId, JsonObject().apply {
            addProperty("_id", "5f0c00000000000000000199")
            addProperty("event_desc", "mentioned you")
            addProperty("timestamp", 1765800000)
        })
        // One more unread on top of the seed's three.
        waitFor { viewModel.unreadNotificationNumber.value?.takeIf { it == 4 } }
        // ... and shows at the top of the tab's list.
        waitFor { titles(tab)?.takeIf { it.firstOrNull() == "mentioned you" } }

        // The tab gives way to wiki's and comes back; "All notifications" opens the notification center.
        bar.findViewById<View>(R.id.tab_wiki).performClick()
        shown(WikiFragment::class.java)
        bar.findViewById<View>(R.id.tab_notification).performClick()
        shown(NotificationFragment::class.java).requireView().findViewById<View>(R.id.all_notifications_layer).performClick()
        // Whatever fragment is on top must be a NotificationsFragment, and it must be added.
        assertTrue(waitFor { top as? NotificationsFragment }.isAdded)
    }
}
