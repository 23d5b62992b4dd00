/*
 * Shows one post's detail page inside a pager: a RecyclerView lists the post's rich content,
 * attachments only when no parentPostId was given, and a comments title followed by the comments,
 * with a bottom bar for reactions and commenting. Data comes from a PostDetailPagerViewModel
 * scoped to the parent fragment and built around the parent pager's PostDetailViewModel2. Each
 * observer clears its group, refills it and then notifies the RecyclerView. The content WebView
 * height, the last rendered content string and the list width are captured in onPause, kept in the
 * state bundle and passed back into the content item. In onResume the bottom action bar is handed
 * to an ancestor's BottomStableBehavior.
 */
package com.evrovik.discuss.detail.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.evrovik.base.widgets.PagerFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.google.android.material.appbar.AppBarLayout
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.emoji.bindReactionBoard
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.findParentView
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.BottomStableBehavior
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.discuss.databinding.FragmentPostDetailPagerBinding
import com.evrovik.discuss.detail.PostDetailViewModel2
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState
import org.json.JSONArray

class PostDetailPagerFragment : Fragment() {
    companion object {
        private const val ID = "PostDetailPagerFragment.id"
        private const val PARENT_POST_ID = "PostDetailPagerFragment.parentPostId"

        /**
         * Both values go into the arguments bundle, and parentPostId may be null; a null
         * parentPostId is what enables the attachments section in onViewCreated.
         */
        operator fun invoke(id: String, parentPostId: String? = null): PostDetailPagerFragment {
            return PostDetailPagerFragment()
                .also {
                    it.arguments = bundleOf(ID to id, PARENT_POST_ID to parentPostId)
                }
        }
    }

    /**
     * Throws a plain Exception if the arguments or the id are missing, so the fragment must be
     * created through invoke.
     */
    private val postId by lazy { arguments?.getString(ID) ?: throw Exception() }
    internal val parentPostId by lazy { arguments?.getString(PARENT_POST_ID) }

    private val binding by FragmentViewBindingProperty(FragmentPostDetailPagerBinding::class.java, null)

    /**
     * The parent must be a PagerFragment whose viewModel is a PostDetailViewModel2, or this cast
     * fails on first access.
     */
    internal val detailViewModel by lazy {
        (requireParentFragment() as PagerFragment<*>).viewModel as PostDetailViewModel2
    }
    /**
     * The instance is stored in the parent fragment's ViewModelProvider, so the factory runs only
     * when none exists under that key. Each resolved instance is also registered with
     * saveSharedViewModel under postId.
     */
    internal val viewModel by lazy {
        ViewModelProvider(requireParentFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostDetailPagerViewModel(detailViewModel, parentPostId) as T
        }).get(PostDetailPagerViewModel::class.java)
            .also { saveSharedViewModel(postId, it) }
    }

    /**
     * The first access happens in onCreate, which also resolves detailViewModel; edit permission
     * follows detailViewModel.createdByMe.
     */
    private val attachmentHelper by lazy {
        AttachmentsHelper(
            postId,
            Application.TEAMS,
            Model.POST,
            this,
            this,
            permission = detailViewModel.createdByMe
        )
    }

    private val attachmentsItemDecoration by lazy {
        AttachmentsItemDecoration()
    }

    /**
     * Starts as WRAP_CONTENT until onPause measures the real WebView height.
     */
    private var contentWebHeight = WRAP_CONTENT
    private var savedContentString: String? = null
    private var savedRecyclerViewWidth = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("contentWebHeight", contentWebHeight)
        outState.putString("savedContentString", savedContentString)
        outState.putInt("savedRecyclerViewWidth", savedRecyclerViewWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachmentHelper.initOnHostFragmentCreate()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no saved bundle, this falls back to WRAP_CONTENT height, no remembered content and
        // a width of 0.
        contentWebHeight = savedInstanceState?.getInt("contentWebHeight") ?: WRAP_CONTENT
        savedContentString = savedInstanceState?.getString("savedContentString")
        savedRecyclerViewWidth = savedInstanceState?.getInt("savedRecyclerViewWidth") ?: 0
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applySystemBars(EdgeToEdge.PADDING_BOTTOM)

        binding.recyclerView.apply {
            // commentIcon's click handler works only while this stays a LinearLayoutManager.
            layoutManager = object : LinearLayoutManager(context) {}
            bind(viewModel, this@PostDetailPagerFragment)

            initLoadingState(LoadingState.LOADING)

            this.addItemDecoration(attachmentsItemDecoration)
        }

        // A null array or one that isContentEmpty reports, such as
        // [{"type":"paragraph","children":[]}], shows the empty placeholder. contentChanged is
        // false when the same string arrives again, for example after a restore.
        viewModel.content.observe(binding.recyclerView, viewLifecycleOwner) { group, contentArray ->
            val contentString = contentArray?.toString()
            group.data.apply {
                clear()
                if (contentString != null && contentArray != null && !contentArray.isContentEmpty()) {
                    add(
                        PostContentItemDefinition(
                            contentString = contentString,
                            lifecycleOwner = viewLifecycleOwner,
                            webHeight = contentWebHeight,
                            contentChanged = savedContentString != contentString,
                            savedParentWidth = savedRecyclerViewWidth,
                            recyclerView = binding.recyclerView,
                        )
                    )
                } else {
                    add(PostEmptyContentItemDefinition())
                }
            }
            binding.recyclerView.notifyGroupChangedNonFirst()

            // Recorded only after the item is built, so the next emission is compared with this
            // one.
            savedContentString = contentString
        }

        if (parentPostId == null) {
            attachmentHelper.observe(binding.recyclerView, viewLifecycleOwner) { group ->
                attachmentsItemDecoration.setAttachmentsItemKeys(group.data.mapNotNull { it.key() })
                binding.recyclerView.notifyGroupChangedNonFirst()
            }
        }

        // The title always comes first with the count. An empty list adds a placeholder and hides
        // the comment icon and its counter.
        viewModel.comments.observe(binding.recyclerView, viewLifecycleOwner) { group, comments ->
            group.data.apply {
                clear()
                add(CommentsTitleItemDefinition(comments.size))
                comments.forEach { comment ->
                    add(PostCommentItemDefinition(comment) { viewModel.deleteComment(comment.comment.id) })
                }
                if (comments.isEmpty()) {
                    add(EmptyCommentItemDefinition())
                    binding.commentIconCount.gone()
                    binding.commentIcon.gone()
                } else {
                    binding.commentIcon.visible()
                    binding.commentIconCount.visible()
                    binding.commentIconCount.text = comments.size.toString()
                }
            }
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        binding.comment.setOnClickListener {
            PostCommentEditorFragment(postId).show(this)
        }
        binding.commentIcon.setOnClickListener {
            // indexOfFirst yields -1 when no title item exists. Example: if item 2 is the first
            // visible one and the title is at 5, a smooth scroll with SNAP_TO_START brings the
            // title to the top.
            val position = binding.recyclerView.getData().indexOfFirst { it.key() == "comments_title" }
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (layoutManager.findFirstVisibleItemPosition() < position) { // 评论title须在屏幕可视区域之下
                    val smoothScroller = object : LinearSmoothScroller(binding.recyclerView.context) {
                        override fun getVerticalSnapPreference() = SNAP_TO_START
                    }
                    // Also rules out -1 and a title already at index 0.
                    if (position > 0) {
                        smoothScroller.targetPosition = position
                        layoutManager.startSmoothScroll(smoothScroller)
                    }
                }
            }
        }

        binding.reactionLayout.bindReactionBoard(this, viewModel.reaction.map { it.orEmpty() }) { emoji, action ->
            viewModel.sendReaction(emoji!!, action!!)
        }

        binding.recyclerView.apply {
            // Once every group has had its first observation, the list jumps back to the top.
            setAllGroupsFirstObserveCompleted { scrollToPosition(0) }
        }

        // These two events show and dismiss the shared loading toast.
        viewModel.loadingStartEvent.observe(viewLifecycleOwner) {
            LoadingToast.show(context)
        }

        viewModel.loadingEndEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }
    }

    /**
     * More than one top-level node always counts as content, none is empty. A single node is
     * empty only when it is a paragraph with zero children, so any other single node counts as
     * content.
     */
    private fun JSONArray.isContentEmpty(): Boolean {
        return when {
            length() > 1 -> {
                false
            }
            length() == 0 -> {
                true
            }
            else -> {
                var result = false
                // Only the first object is parsed, because this branch is reached only when the
                // array has exactly one element.
                val parser = Parser(ParserData(JsonDsl(), getJSONObject(0)))
                with(parser) {
                    if (operation.directReturn("type", String::class) == "paragraph") {
                        "children".compareTo { children ->
                            result = (children as? JSONArray)?.length() == 0
                        }
                    }
                }
                result
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The chain stops quietly at any null step, so without a BottomStableBehavior ancestor
        // nothing is attached.
        val coordinatorChild = binding.root.findParentView { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomStableBehavior }
        val coordinatorLayout = coordinatorChild?.parent as? CoordinatorLayout
        val behavior = coordinatorChild?.layoutParams?.let { it as? CoordinatorLayout.LayoutParams }?.behavior as? BottomStableBehavior
        behavior?.addView(binding.bottomActionLayout)
        coordinatorLayout?.apply {
            // Calling dispatchDependentViewsChanged on the first AppBarLayout lets views that
            // depend on it lay out again now that the action bar was added.
            children.firstOrNull { it is AppBarLayout }?.let {
                dispatchDependentViewsChanged(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // If no WebView is currently attached, the previous height stays in place.
        binding.recyclerView.findContentWeb()?.let {
            contentWebHeight = it.height
        }
        // Passed to the next content item and saved with the instance state.
        savedRecyclerViewWidth = binding.recyclerView.width
    }

    /**
     * Searches depth-first in child order and returns the first WebView it meets, descending into
     * nested ViewGroups.
     */
    private fun ViewGroup.findContentWeb(): WebView? {
        repeat(childCount) {
            val view = getChildAt(it)
            if (view is WebView) {
                return view
            } else if (view is ViewGroup) {
                view.findContentWeb()?.let { web -> return web }
            }
        }
        return null
    }

    fun editContent() {
        // Opens the editor with the current content string, or null when there is none. The result
        // must parse as a JSONArray, otherwise it is dropped without feedback.
        theiaEditor(requireContext(), viewModel.content.value?.toString(), callback = object : TheiaEditorCallback {
            override fun callback(content: String) {
                try {
                    viewModel.modifyContent(JSONArray(content))
                } catch (_: Exception) {}
            }

            override fun close() {}
        }, dataMode = DataMode.JSON)
    }
}
