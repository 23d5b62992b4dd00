/*
 * Checks a post's detail from content to deletion. ProjectGraph runs nav_discuss, and the h800dp
 * qualifier gives a tall screen. The test opens a post by deep link and then changes it in turn:
 * content through the editor callback, a reaction, an emoji comment, an added participant and an
 * uploaded file. Last it deletes the post through the confirmation dialog. Each step waits on
 * post(), a copy of the server's record, so the UI actions are checked by their effect at the
 * server.
 */
package com.evrovik.discuss.detail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.comment.EditorEmojiBoardFragment
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.router.postDeepLink
import com.evrovik.base.text.rich.theia.TheiaEditorActivity
import com.evrovik.base.text.rich.theia.theiaEditorCallbacks
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.discuss.detail.pager.PostCommentEditorFragment
import com.evrovik.discuss.detail.pager.PostDetailPagerFragment
import com.evrovik.model.AppRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.findPost

/** A post's detail edits its content, reacts, adds a participant and an attachment, then deletes the post. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class PostSubActionsTest {

    /**
     * ProjectGraph supplies the server, navController, waitFor and top used below; close() in
     * tearDown ends it.
     */
    private val discuss = ProjectGraph(R.navigation.nav_discuss)

    @After
    fun tearDown() = discuss.close()

    @Test
    fun contentReactionParticipantAttachmentThenDelete() = with(discuss) {
        runBlocking { AppRepository.getMe() }
        // As the shell's start does: the team's users land in the local table (the participants sheet reads them).
        runBlocking(Dispatchers.IO) { TeamDataRepository.getTeamData() }
        val alice = "5f0a00000000000000000001"
        val bob = "5f0a00000000000000000002"
        val postId = "5f1000000000000000000001"
        // A copy, made while no request changes the post.
        fun post() = server.read { server.findPost(postId)?.deepCopy() }
        navController.navigate(postDeepLink(postId))
        val detail = waitFor { top as? PostDetailFragment2 }
        val activity = detail.requireActivity()
        fun shown() = all(activity.supportFragmentManager)
        // The page must have a view, because later steps find its thumbs-up, comment button and
        // list in it.
        val page = waitFor { shown().filterIsInstance<PostDetailPagerFragment>().firstOrNull()?.takeIf { it.view != null } }
        val menu = detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu

        // Content: "modify" opens the editor on the post's content; what the editor gives back reaches the post.
        waitFor { page.viewModel.content.value }
        menu.performIdentifierAction(R.id.modify, 0)
        // nextStartedActivity takes one started intent per call, so polling skips any intent that
        // is not for TheiaEditorActivity.
        val editor = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == TheiaEditorActivity::class.java.name } }
        assertEquals(true, editor.getStringExtra(TheiaEditorActivity.CONTENT)?.contains("Draft the notes"))
        // The callback is found by the intent's ID extra; calling it returns the new content JSON
        // as the editor would.
        theiaEditorCallbacks.getValue(editor.getStringExtra(TheiaEditorActivity.ID)!!)
            .callback("""[{"type":"paragraph","children":[{"text":"Final notes"}]}]""")
        waitFor { post()?.get("content")?.toString()?.takeIf { "Final notes" in it } }

        // Reaction: the thumbs-up of the board under the post.
        page.requireView().findViewById<View>(R.id.thumbs_up).performClick()
        // Passes once Alice's id is among the first reaction's uids.
        waitFor { post()?.getAsJsonArray("reactions")?.firstOrNull()?.asJsonObject?.getAsJsonArray("uids")?.map { it.asString }?.takeIf { alice in it } }

        // Comment: the bar's editor takes an emoji from its board; the sent comment's row reads as its text, from the start.
        page.requireView().findViewById<View>(R.id.comment).performClick()
        // The editor fragment may exist before its view is attached, so the emoji button is
        // clicked only after attachment.
        val commenting = waitFor { shown().filterIsInstance<PostCommentEditorFragment>().firstOrNull()?.takeIf { it.view?.isAttachedToWindow == true } }
        commenting.requireView().findViewById<View>(R.id.emoji).performClick()
        // Takes the first emoji cell that is laid out and clickable, skipping rows with zero
        // height or no click listener.
        waitFor { shown().filterIsInstance<EditorEmojiBoardFragment>().firstOrNull()?.binding?.recyclerView?.children?.firstOrNull { it.height > 0 && it.hasOnClickListeners() } }.performClick()
        val web = commenting.requireView().findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) as WebView
        // The emoji reaches the WebView as a loaded URL containing "insert_emoji", which
        // Robolectric's shadow records.
        waitFor { shadowOf(web).lastLoadedUrl?.takeIf { "insert_emoji" in it } }
        // The comment's content is set on the view model directly, not typed into the WebView.
        commenting.viewModel.contentWithEmpty.value = """{"is_empty":false,"content":[{"type":"paragraph","children":[{"text":"Looks good"}]}]}"""
        commenting.requireView().findViewById<View>(R.id.send).performClick()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val comment = waitFor {
            // The list scrolls to its last item each round, so the new comment's row gets laid
            // out; the width > 0 check skips unmeasured views.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            views(list).filterIsInstance<TextView>().firstOrNull { it.id == R.id.content_text_view && it.width > 0 }
        }
        assertEquals("Looks good", comment.text.toString())
        // The text must start at the left: for a 400 px list, the view's left must be under 100,
        // and the first line must start at offset 0.
        assertTrue(comment.left < list.width / 4 && comment.layout.getLineLeft(0) == 0f)

        // Participants: the header's button opens the sheet; Bob joins Alice.
        detail.requireView().findViewById<View>(R.id.participantsView).performClick()
        val sheet = waitFor { shown().filterIsInstance<PostParticipantsFragment>().firstOrNull()?.takeIf { it.view != null } }
        val current = waitFor { sheet.viewModel.participants.value?.takeIf { it.isNotEmpty() } }
        // The current participants are passed as the old list and Bob as the addition.
        sheet.viewModel.addParticipants(current.map { UserRawValue(it.uid, it.type) }, listOf(UserRawValue(bob, MiniUserType.USER)))
        // The server's participant ids must read exactly Alice then Bob, in that order.
        waitFor { post()?.getAsJsonArray("participants")?.map { it.asJsonObject.get("id").asString }?.takeIf { it == listOf(alice, bob) } }
        waitFor { sheet.viewModel.participants.value?.takeIf { it.size == 2 } }

        // Attachment: the header's clip offers a file; the picked file is uploaded and listed under the post.
        detail.requireView().findViewById<View>(R.id.attachmentView).performClick()
        val actions = waitFor { shown().filterIsInstance<ListExpandableDialogFragment>().firstOrNull()?.view }
        views(actions).filterIsInstance<TextView>().first { it.text.endsWith("File") }.performClick()
        // The picker is started for a result; receiveResult returns RESULT_OK with the file's URI
        // as the picked data.
        val pick = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val file = File(activity.cacheDir, "notes.txt").apply { writeText("launch notes") }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The upload is done once the server's attachments hold a record whose model_id is this
        // post.
        waitFor { server.read { server.seedArray("attachments").firstOrNull { it.asJsonObject.get("model_id")?.asString == postId } } }
        // The empty observer keeps the LiveData active, so its value is computed while the test
        // polls it.
        val attachments = detail.attachmentHelper.viewModel.content.apply { observeForever { } }
        waitFor { attachments.value?.attachments?.filterIsInstance<FileWithRecord>()?.takeIf { list -> list.any { it.file.title == "notes.txt" } } }

        // Delete: confirmed, the post is gone at the stand-in and the screen closes.
        menu.performIdentifierAction(R.id.delete, 0)
        // Takes the newest dialog, and only once it is showing.
        val confirm = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion is done on screen when navigation returns to the graph's start destination.
        waitFor { navController.currentDestination?.id?.takeIf { it == navController.graph.startDestination } }
        assertEquals(null, post())
    }
}
