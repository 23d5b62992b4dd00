/*
 * Mounts a CommentPagerFragment for a work item under a NavHostFragment, signed in against a
 * MockWebServer, and drives its send, reply and delete flows. Reply and delete requests arrive as
 * method calls dispatched on the Flutter engine's default channel, the way Dart code would send
 * them. For each flow the test takes the next non-GET request from the server and checks its path
 * or body.
 */
package com.evrovik.base.comment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.elnonia.common.arch.livedata.EventLiveData
import com.evrovik.base.R
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.flutter.DEFAULT_CHANNEL_NAME
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.CommentApplication
import com.evrovik.base.model.CommentElement
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommentPagerTest {

    /** A work item's comments, sent and deleted through the server as the agile part does. */
    object WorkItemComments : SharedCommentPagerViewModel {
        override val openCommentEvent = EventLiveData<Unit>()
        override val foreignKey = "wi1"
        override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) =
            BaseRepository.sendComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, foreignKey, contentParam)
        override suspend fun deleteComment(foreignKey: String, commentId: String) =
            BaseRepository.deleteComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, foreignKey, commentId)
    }

    class WorkItemCommentPager : CommentPagerFragment() {
        override val sharedViewModel: SharedCommentPagerViewModel = WorkItemComments
    }

    /**
     * Gives the pager a parent fragment with a container view, so the pager sits as a grandchild
     * of the NavHostFragment.
     */
    class Parent : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = R.id.container }
    }

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Clears the record and waits for the cache to follow, so the static auth state does not
        // carry into later tests.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.close()
    }

    /**
     * Runs the main-looper tasks that are due within the next 200 ms of the Robolectric clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Feeds a method call into the engine as if it came from Dart. The result callbacks are
     * ignored, and idle lets the main thread handle the call.
     */
    private fun call(method: String, arguments: Any?) {
        val executor = FlutterEnginePool.getEngine().dartExecutor
        executor.dispatchMethodCall(DEFAULT_CHANNEL_NAME, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        idle()
    }

    @Test
    fun commentPageSendsRepliesToAndDeletesCommentsThroughTheServer() {
        server.start()
        startAuthFramework()
        val record = authRecord("u1", "token1", server.url("/").toString())
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record); awaitCachedRecord(record) }
        // A sent comment comes back with the next id; anything else (the editor's look-ups, the delete) with no data.
        var sentCount = 0
        server.dispatcher = object : Dispatcher() {
            // Each POST gets an id from the counter, so the first send is c0 and the reply is c1;
            // every other method gets empty data.
            override fun dispatch(request: RecordedRequest) = MockResponse(body = if (request.method != "POST") """{"code":200,"data":{}}"""
                else """{"code":200,"data":{"value":{"_id":"c${sentCount++}","content":[],"created_by":"u1","created_at":1}}}""")
        }
        // Skips the GET requests the editor also makes and returns the next other request, waiting
        // up to 30 seconds each time. If a wait times out, the sequence ends and first throws.
        fun takeRequest() = generateSequence { server.takeRequest(30, TimeUnit.SECONDS) }.first { it.method != "GET" }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.navHostFragment })
        val navHost = NavHostFragment()
        // commitNow at each level builds the hierarchy synchronously, so the pager's binding
        // exists before the send click.
        activity.supportFragmentManager.beginTransaction().add(R.id.navHostFragment, navHost).commitNow()
        val parent = Parent()
        navHost.childFragmentManager.beginTransaction().add(R.id.navHostFragment, parent).commitNow()
        val pager = WorkItemCommentPager()
        parent.childFragmentManager.beginTransaction().add(R.id.container, pager).commitNow()
        idle()

        // Send: the editor's content goes to the work item's comment endpoint.
        val content = """[{"type":"paragraph","children":[{"text":"looks good"}]}]"""
        // Looks up the editor's view model by the key that the pager derives from wi1.
        val editorViewModel = com.evrovik.base.tools.getSharedViewModel<TheiaCommentEditorViewModel>(PagerTheiaCommentEditorFragment.viewModelKey("wi1"))!!
        // Supplies the editor's content directly through its LiveData, as a JSON object with
        // is_empty and content fields.
        editorViewModel.contentWithEmpty.value = """{"is_empty":false,"content":$content}"""
        pager.binding.sendLayout.send.performClick()
        val sent = takeRequest()
        assertEquals("/api/agile/work-items/wi1/comment", sent.url.encodedPath)
        assertTrue(sent.body!!.utf8().contains("looks good"))

        // Reply: Flutter asks to reply to c0; the editor opens and the reply names c0.
        call("replyComment", JSONObject(mapOf("_id" to "c0", "content" to "looks good", "creator" to mapOf("display_name" to "Alice"))).toString())
        // The reply target is a pair of the comment id and the creator's display name, joined to
        // the content by a colon.
        assertEquals("c0" to "Alice: looks good", editorViewModel.replyComment.value)
        editorViewModel.sendComment(content)
        val reply = takeRequest()
        assertTrue(reply.body!!.utf8().contains("\"reply_comment\":\"c0\""))

        // Delete: Flutter asks to delete c1; once confirmed, the delete goes to the server.
        call("deleteComment", "c1")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val deleted = takeRequest()
        assertEquals("DELETE", deleted.method)
        assertEquals("/api/agile/work-items/wi1/comments/c1", deleted.url.encodedPath)
    }
}
