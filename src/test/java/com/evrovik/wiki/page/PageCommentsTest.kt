/*
 * Opens a PageDetailFragment on one page and builds a SharedPageCommentPagerViewModel from its
 * view model. It then sends a comment, sees it listed, and deletes it. Each step is checked both
 * in the view model's LiveData and in the server's seed JSON, so a comment that only changed
 * locally would fail.
 */
package com.evrovik.wiki.page

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.comment.CommentParam
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PageCommentsTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 9000 tries, each running main-looper work before calling what() and then sleeping 10
     * ms; the call fails with "timed out" after about 90 s.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reads the server's own page JSON for PAGE on each call. A page with no "comments" array
     * gives an empty list, so the zero check after deletion holds whether the array is emptied or
     * removed.
     */
    private fun serverComments() = server.seed.getAsJsonArray("pages").map { it.asJsonObject }
        .first { it.get("_id").asString == PAGE }.getAsJsonArray("comments")?.map { it.asJsonObject }.orEmpty()

    @Test
    fun pageCommentsAreSentListedAndDeletedThroughTheServer() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The page id is the first argument; the fragment reads both values from its bundle.
        val reader = PageDetailFragment().apply { arguments = PageDetailFragmentArgs(PAGE, "5f0d00000000000000000001").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        val page = ViewModelProvider(reader)[PageDetailViewModel::class.java]
        // Comments are built only after the page has loaded, since the pager view model is given
        // the loaded PageDetailViewModel.
        waitFor { page.page.value }

        // The comments of the page the reader shows, as its comments slide holds them.
        val comments = SharedPageCommentPagerViewModel(page)
        // The empty observer, tied to reader, keeps fullCommentsLiveData active so its value is
        // filled in and the waits below can read it.
        comments.fullCommentsLiveData.observe(reader) { }
        // The comment body is a JSON array of paragraph nodes, and the listed content is checked
        // with contains, not equality.
        val text = """[{"type":"paragraph","children":[{"text":"Welcome aboard"}]}]"""
        runBlocking(Dispatchers.IO) { comments.sendComment(PAGE, CommentParam(text)) }
        // The wait requires exactly one listed comment before single() unwraps it.
        val listed = waitFor { comments.fullCommentsLiveData.value?.takeIf { it.size == 1 } }.single().comment
        // Matching the server's stored _id shows that the listed comment is the one the server
        // saved.
        assertEquals(serverComments().single().get("_id").asString, listed.id)
        assertTrue(listed.content.contains("Welcome aboard"))


        // Deletion is by the listed id, and both the LiveData and the server must end with no
        // comments.
        runBlocking(Dispatchers.IO) { comments.deleteComment(PAGE, listed.id) }
        waitFor { comments.fullCommentsLiveData.value?.takeIf { it.isEmpty() } }
        assertEquals(0, serverComments().size)
    }

    private companion object {
        const val PAGE = "5f0e00000000000000000002"
    }
}
