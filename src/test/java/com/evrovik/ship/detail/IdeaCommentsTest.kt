/*
 * Exercises IdeaCommentViewModel for a seeded idea against a local server after a sign-in. It
 * sends a comment, waits until the full comments LiveData holds exactly one entry, and matches
 * that entry's id with the only comment stored at the server. It then deletes the comment, waits
 * for the listed comments to be empty and checks that none are left at the server. Send and delete
 * block on the IO dispatcher, while the list changes are awaited on the main looper.
 */
package com.evrovik.ship.detail

import android.os.Looper
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.comment.CommentParam
import com.evrovik.ship.detail.idea.comment.IdeaCommentViewModel
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.shipItem

/** An idea's comments (its comments sheet): one sent is listed and kept at the server; deleting it removes it. */
@RunWith(RobolectricTestRunner::class)
class IdeaCommentsTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    /**
     * Each round idles the main looper until it is empty and then returns the first non-null
     * value. After 9000 rounds with 10 ms sleeps it gives up.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aCommentIsSentListedAndDeleted() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val ideaId = "5f1600000000000000000001"
        // An idea with no comments array reads as an empty list, so the final count is 0 instead
        // of failing on null.
        fun atServer() = server.shipItem("ideas", ideaId)!!.getAsJsonArray("comments")?.map { it.asJsonObject }.orEmpty()
        val comments = IdeaCommentViewModel(ideaId)
        // The empty observer only keeps the LiveData active so its value updates; nothing is read
        // from it.
        comments.fullCommentsLiveData.observeForever { }

        // Blocks until sendComment returns; the listed comment is still awaited afterwards on the
        // main looper.
        runBlocking(Dispatchers.IO) { comments.sendComment(ideaId, CommentParam("""[{"type":"paragraph","children":[{"text":"Needed offline"}]}]""")) }
        // singleOrNull stays null until exactly one comment is listed, so a list of two also keeps
        // the wait going.
        val listed = waitFor { comments.fullCommentsLiveData.value?.singleOrNull() }.comment
        assertEquals(atServer().single().get("_id").asString, listed.id)
        assertTrue(listed.content.contains("Needed offline"))

        runBlocking(Dispatchers.IO) { comments.deleteComment(ideaId, listed.id) }
        // takeIf turns a non-empty list into null, so the wait continues until the deletion shows.
        waitFor { comments.fullCommentsLiveData.value?.takeIf { it.isEmpty() } }
        assertEquals(0, atServer().size)
    }
}
