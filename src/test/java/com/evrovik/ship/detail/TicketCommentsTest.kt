/*
 * Drives a ticket detail screen in the nav_ship graph through its bottom bar. The members button
 * opens the participants sheet, whose model adds and then removes a user. The comment button opens
 * the inner comments sheet, and the pager's fourth page sends a public customer comment. After
 * each step the bar's count TextViews are polled with waitFor, and the ticket's record on the
 * server is checked.
 */
package com.evrovik.ship.detail

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.ship.detail.ticket.TicketCommentPagerFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.CustomerCommentFragment
import com.evrovik.ship.detail.ticket.participant.TicketParticipantsFragment
import com.evrovik.ship.model.ShipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.shipItem

/** A ticket's participants sheet, its comments sheet and its customer comments page, from its bottom bar and tabs. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class TicketCommentsTest {

    /**
     * ProjectGraph supplies the server, navController, waitFor, all, top and settle that the test
     * reaches through with(ship).
     */
    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    /**
     * Builds a comment body as a JSON string holding one paragraph node with a single text child.
     */
    private fun content(text: String) = CommentParam("""[{"type":"paragraph","children":[{"text":"$text"}]}]""")

    @Test
    fun participantsCommentsAndCustomerComments() = with(ship) {
        // As the shell's start does: the team's users land in the local table.
        runBlocking(Dispatchers.IO) { TeamDataRepository.getTeamData() }
        val ticketId = "5f1700000000000000000001"
        fun atServer() = server.shipItem("tickets", ticketId)!!
        // The ticket is opened by deep link; the bar is read only once the fragment is on top and
        // ticketWithProps has a value.
        navController.navigate(TicketDetailFragment.deepLink(ticketId))
        val detail = waitFor { top as? TicketDetailFragment }
        waitFor { detail.viewModel.ticketWithProps.value }
        val bar = detail.requireView().findViewById<View>(R.id.bottom_comment_layout)
        // Counters are compared as shown strings, e.g. "1", not as numbers.
        fun barCount(id: Int) = bar.findViewById<TextView>(id).text.toString()

        bar.findViewById<View>(R.id.members).performClick()
        // The sheet is added as a child of the detail fragment; waitFor retries until it appears,
        // then takes its viewModel.
        val participants = waitFor { all(detail.childFragmentManager).filterIsInstance<TicketParticipantsFragment>().firstOrNull() }.viewModel
        val bob = "5f0a00000000000000000002"
        participants.addParticipants(listOf(MiniUser(bob, "Bob", "", MiniUserType.USER)))
        waitFor { barCount(R.id.members_count).takeIf { it == "1" } }
        assertEquals(listOf(bob), atServer().getAsJsonArray("participants").map { it.asJsonObject.get("id").asString })
        // single() holds because Bob is the only participant at this point.
        participants.onRemove(participants.participants.value!!.single())
        waitFor { barCount(R.id.members_count).takeIf { it == "0" } }
        assertEquals(0, atServer().getAsJsonArray("participants").size())

        bar.findViewById<View>(R.id.comment).performClick()
        val inner = waitFor { all(detail.childFragmentManager).filterIsInstance<TicketCommentPagerFragment>().firstOrNull() }.sharedViewModel
        // sendComment is called on the IO dispatcher, and runBlocking waits for it to return.
        runBlocking(Dispatchers.IO) { inner.sendComment(ticketId, content("Seen on Android 14")) }
        waitFor { barCount(R.id.comment_count).takeIf { it == "1" } }

        // The customer comments tab sends public comments, kept apart from the inner ones.
        detail.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        val customer = waitFor { all(detail.childFragmentManager).filterIsInstance<CustomerCommentFragment>().firstOrNull() }.sharedViewModel
        // An empty observer keeps fullCommentsLiveData active, so its value updates although no
        // view observes it.
        customer.fullCommentsLiveData.observeForever { }
        runBlocking(Dispatchers.IO) { customer.sendComment(ticketId, content("Please hurry")) }
        waitFor { customer.fullCommentsLiveData.value?.singleOrNull() }
        // The server keeps comments in send order: the inner one has no type field, read here as
        // an empty string, and the customer one has type public.
        assertEquals(listOf("", "public"), atServer().getAsJsonArray("comments").map { it.asJsonObject.get("type")?.asString ?: "" })
        // Reloading page 1 of the ticket's comments and settling shows the bar's count still at 1,
        // so the public comment is not counted there.
        runBlocking(Dispatchers.IO) { ShipRepository.getTicketDetailComments(ticketId, 1) }
        settle()
        assertEquals("1", barCount(R.id.comment_count))
    }
}
