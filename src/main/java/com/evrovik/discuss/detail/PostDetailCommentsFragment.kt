/*
 * Builds a bottom sheet's content in code: a comment list 240dp high above a row holding a text
 * field and a send label. A PostDetailCommentsViewModel drives it, made by a factory from the post
 * id and the optional parent id in the arguments. Each emission of its comments rebuilds the list,
 * sets the empty or success state and reports the count, and each item's delete action calls
 * deleteComment with that comment's id. Tapping send passes non-blank text to commentPost, and the
 * field is cleared only when commentSentEvent fires.
 */
package com.evrovik.discuss.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.BottomDialogFragment2
import com.evrovik.discuss.R
import com.evrovik.discuss.detail.pager.PostCommentItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The comments sheet of a post, or of a reply when [parentId] (the reply's post) is given: the
 * comments, each removable, and a line to write one.
 */
class PostDetailCommentsFragment : BottomDialogFragment2() {

    companion object {
        private const val POST_ID = "PostDetailCommentsFragment.postId"
        private const val PARENT_ID = "PostDetailCommentsFragment.parentId"

        /**
         * Create instances through this so the arguments exist; a null parentId is stored as a
         * null entry and read back as null.
         */
        operator fun invoke(postId: String, parentId: String?) = PostDetailCommentsFragment().apply {
            arguments = bundleOf(POST_ID to postId, PARENT_ID to parentId)
        }
    }

    /**
     * Scoped to this fragment; the factory runs only when no instance is stored yet and throws a
     * NullPointerException if the post id argument is absent.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PostDetailCommentsViewModel(
                requireArguments().getString(POST_ID)!!, requireArguments().getString(PARENT_ID)
            ) as T
        })[PostDetailCommentsViewModel::class.java]
    }

    /**
     * Set in onCreateBottomContentView and used in onViewCreated, so that method must run first.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var input: EditText

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        val context = bottomContentLayout.context
        recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        input = EditText(context).apply {
            id = R.id.comment_input
            hint = R.string.post_send_comment.stringRes()
        }
        val send = TextView(context).apply {
            // The id lets onViewCreated find this view again through findViewById.
            id = R.id.send
            text = R.string.post_send.stringRes()
            setPadding(dp(12), dp(12), dp(12), dp(12))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)))
            addView(LinearLayout(context).apply {
                setPadding(dp(16), 0, dp(8), 0)
                // Zero width with weight 1 gives the field all the row's width left over after the
                // send label.
                addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(send)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.bind(viewModel, this)
        viewModel.comments.observe(viewLifecycleOwner) { comments ->
            recyclerView.setLoadingState(if (comments.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            // The stored comment count of the post (or reply) follows the comments shown.
            viewModel.updateCommentsCount(comments.size)
            // The list is replaced wholesale on each emission, then redrawn once by notifyChanged.
            recyclerView.data.clear()
            comments.forEach { comment ->
                recyclerView.data.add(PostCommentItemDefinition(comment) { viewModel.deleteComment(comment.comment.id) })
            }
            recyclerView.notifyChanged()
        }
        view.findViewById<View>(R.id.send).setOnClickListener {
            val text = input.text.toString()
            if (text.isNotBlank()) viewModel.commentPost(text)
        }
        viewModel.commentSentEvent.observe(viewLifecycleOwner) { input.setText("") }
    }
}
