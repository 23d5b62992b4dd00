/*
 * Drives a ReplyDetailViewModel against a StandInServer started from the seed. It edits one
 * reply's content, then deletes that reply, and checks each step by reading the post's replies
 * straight from the server's data rather than from the view model.
 */
package com.evrovik.discuss.detail

import android.os.Looper
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.findPost

/** The reply detail's edit sends the new content and its delete removes the reply. */
@RunWith(RobolectricTestRunner::class)
class ReplyEditDeleteTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls until done returns true, idling the main looper before each check so that work posted
     * back to the main thread runs. After 9000 misses of 10 ms sleep each (at least 90 s) it
     * throws.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aReplyIsEditedThenDeleted() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val postId = "5f1000000000000000000001"
        fun replies() = with(server) { findPost(postId)!!.array("replies").map { it.asJsonObject } }
        val replyId = "5f1100000000000000000001"
        val reply = ReplyDetailViewModel(replyId, postId)

        reply.modify(JSONArray("""[{"type":"paragraph","children":[{"text":"Done"}]}]"""))
        waitFor { "Done" in replies().first { it.get("_id").asString == replyId }.get("content").toString() }

        reply.deleteReply()
        awaitValue(reply.replyDeleteEvent)
        // Keeping only the ids equal to replyId gives an empty list only when no reply with that
        // id is left on the post.
        assertEquals(emptyList<String>(), replies().map { it.get("_id").asString }.filter { it == replyId })
    }
}
