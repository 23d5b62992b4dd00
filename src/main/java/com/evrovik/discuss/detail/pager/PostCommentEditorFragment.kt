package com.evrovik.discuss.detail.pager

import androidx.core.os.bundleOf
import androidx.lifecycle.authScope
import com.evrovik.base.comment.TheiaCommentEditorFragment
import com.evrovik.base.comment.TheiaCommentEditorToolbar
import com.evrovik.base.comment.TheiaCommentEditorViewModel
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.R

/**
 * The comment editor sheet of a post (or a reply): what it sends goes through the detail page's
 * [PostDetailPagerViewModel], shared under the post id.
 */
class PostCommentEditorFragment : TheiaCommentEditorFragment() {

    companion object {
        private const val POST_ID = "PostCommentEditorFragment.postId"

        operator fun invoke(postId: String): PostCommentEditorFragment =
            PostCommentEditorFragment().also { it.arguments = bundleOf(POST_ID to postId) }
    }

    override val theiaConfig: TheiaConfig by lazy {
        TheiaConfig(hint = R.string.post_send_comment.stringRes(), dataMode = DataMode.JSON.value)
    }

    override val viewModel: TheiaCommentEditorViewModel by lazy {
        val postId = arguments?.getString(POST_ID) ?: throw Exception()
        val shared = getSharedViewModel<PostDetailPagerViewModel>(postId) ?: throw Exception()
        TheiaCommentEditorViewModel(shared)
    }

    // Only the emoji action stays in the comment toolbar.
    override val editorToolbar: TheiaCommentEditorToolbar by lazy {
        PostCommentEditorToolbar(this, binding.inputLayout, viewModel.authScope, viewModel.sharedCommentViewModel.application)
    }
}
