package com.evrovik.agile.detail

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.base.comment.PagerTheiaCommentEditorFragment
import com.evrovik.base.comment.TheiaCommentEditorViewModel
import com.evrovik.base.flutter.DEFAULT_CHANNEL_NAME
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.tools.getSharedViewModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A comment sent from the phase detail's comment bar lands at the stand-in and shows; delete removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PhaseCommentsTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    // Read while no request changes them.
    private fun serverComments() = page.server.read {
        page.server.seed.getAsJsonArray("agile_plan_items").map { it.asJsonObject }
            .first { it.get("_id").asString == PHASE }.getAsJsonArray("comments")?.map { it.asJsonObject }.orEmpty()
    }

    /** The comments the comments page last handed to its (stand-in) Flutter view. */
    private fun shownComments() = FlutterEnginePool.getEngine().dartExecutor.sentToDart
        .lastOrNull { it.method == "updateData" }?.let { (it.arguments as Map<*, *>)["comments"].toString() }

    @Test
    fun aCommentSentFromThePhaseDetailShowsAndIsDeleted() = with(page) {
        host.navController.navigate(PhaseItemDetailFragment.deepLink(PHASE))
        val detail = waitFor { find<PhaseItemDetailFragment>()?.takeIf { it.view != null } }
        detail.requireView().findViewById<View>(R.id.title_comment).performClick()
        val comments = waitFor { find<PageCommentPagerFragment>()?.takeIf { it.view != null } }

        // Send: the editor's content goes to the phase's comments and shows in the list.
        val editor = getSharedViewModel<TheiaCommentEditorViewModel>(PagerTheiaCommentEditorFragment.viewModelKey(PHASE))!!
        editor.contentWithEmpty.value = """{"is_empty":false,"content":[{"type":"paragraph","children":[{"text":"Scope agreed"}]}]}"""
        comments.binding.sendLayout.send.performClick()
        val id = waitFor { serverComments().singleOrNull() }.get("_id").asString
        waitFor { shownComments()?.takeIf { it.contains(id) && it.contains("Scope agreed") } }

        // Delete: the list asks to delete the comment; once confirmed it leaves the server and the list.
        FlutterEnginePool.getEngine().dartExecutor.dispatchMethodCall(DEFAULT_CHANNEL_NAME, MethodCall("deleteComment", id), object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { serverComments().takeIf { it.isEmpty() } }
        waitFor { shownComments()?.takeIf { !it.contains(id) } }

        Unit
    }

    private companion object {
        const val PHASE = "pl-design"
    }
}
