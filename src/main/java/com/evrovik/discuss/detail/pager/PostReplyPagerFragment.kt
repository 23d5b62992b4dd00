/*
 * Builds a page in code with a reply list that fills the height and a 48dp reply bar beneath it. A
 * PostDetailViewModel, keyed per post id in the parent fragment's store, supplies the replies.
 * Each emission rebuilds the list from ReplyItemDefinition rows, or a single
 * EmptyReplyItemDefinition when there are none, and the view model's reply count is written back
 * through updateReplyCount. The reply bar opens the rich-text editor in JSON mode and hands its
 * result, parsed as a JSONArray, to replyPost.
 */
package com.evrovik.discuss.detail.pager

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.R
import com.evrovik.discuss.detail.PostDetailViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONArray

/**
 * The reply tab of a post's detail: the post's replies, newest last, and a reply button that opens
 * the editor.
 */
class PostReplyPagerFragment : Fragment() {

    companion object {
        private const val ID = "PostReplyPagerFragment.id"

        operator fun invoke(id: String): PostReplyPagerFragment =
            PostReplyPagerFragment().also { it.arguments = bundleOf(ID to id) }
    }

    /**
     * Throws a plain Exception when the fragment was made without invoke's arguments.
     */
    private val postId by lazy { arguments?.getString(ID) ?: throw Exception() }

    /**
     * Kept by the detail screen under this tab's key, so the replies survive a page swap.
     */
    private val viewModel by lazy {
        // With the key "replies_" plus the id, a post p1 gets the instance stored as replies_p1,
        // so pages of different posts in one parent never share it.
        ViewModelProvider(requireParentFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PostDetailViewModel(postId) as T
        }).get("replies_$postId", PostDetailViewModel::class.java)
    }

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        recyclerView = RecyclerView(context).apply {
            id = R.id.recyclerView
            layoutManager = LinearLayoutManager(context)
        }
        val reply = TextView(context).apply {
            // This id is what onViewCreated looks up to attach the click listener.
            id = R.id.reply
            text = R.string.reply.stringRes()
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the list take whatever space the 48dp bar leaves.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(reply, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.bind(viewModel, this)

        viewModel.replies.observe(viewLifecycleOwner) { replies ->
            recyclerView.data.clear()
            replies.forEach { recyclerView.data.add(ReplyItemDefinition(it, postId)) }
            // The placeholder row keeps the list non-empty when there are no replies.
            if (replies.isEmpty()) {
                recyclerView.data.add(EmptyReplyItemDefinition())
            }
            recyclerView.notifyChanged()
        }
        // The post's stored reply count follows the replies shown.
        viewModel.replyCount.observe(viewLifecycleOwner) { viewModel.updateReplyCount(it) }

        view.findViewById<View>(R.id.reply).setOnClickListener {
            theiaEditor(requireContext(), null, callback = object : TheiaEditorCallback {
                override fun callback(content: String) {
                    // Editor text that is not a JSON array is not sent.
                    try {
                        viewModel.replyPost(JSONArray(content))
                    } catch (_: Exception) {}
                }

                // Nothing happens on close; only a delivered result reaches replyPost.
                override fun close() {}
            }, dataMode = DataMode.JSON)
        }
    }

    /**
     * postValue sets the value on the main thread later, and true is posted again on every resume,
     * not only the first.
     */
    override fun onResume() {
        super.onResume()
        // The post loads once the page is shown.
        viewModel.transitionEnd.postValue(true)
    }
}
