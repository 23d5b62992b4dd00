/*
 * Shows one reply to a discussion post: the parent post's title, author and time, the reply's rich
 * content, its reactions and its comments, with menu actions to edit or delete the reply. A
 * ViewModel built from the navigation arguments supplies separate LiveData streams. Each observer
 * in onViewCreated updates only its own part of the layout. Deletion is a round trip: the menu
 * shows a loading toast and asks the ViewModel to delete, and the replyDeleteEvent observer later
 * dismisses the toast and leaves the screen.
 */
package com.evrovik.discuss.detail

import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.emoji.bindReactionBoard
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.text.rich.theia.theiaWebView
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.RemoveWebViewTransitionListenerAdapter
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.FragmentReplyDetailBinding
import com.evrovik.discuss.detail.pager.PostCommentItemDefinition
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import org.json.JSONArray

class ReplyDetailFragment : Fragment() {

    private val args: ReplyDetailFragmentArgs by navArgs()
    private val binding: FragmentReplyDetailBinding by FragmentViewBindingProperty(
        FragmentReplyDetailBinding::class.java, null
    )
    /**
     * Built lazily so that args is read only once the fragment has its arguments. The factory
     * passes the reply id and post id into the constructor, and ViewModelProvider returns the same
     * instance for later lookups from this fragment's store.
     */
    private val viewModel: ReplyDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ReplyDetailViewModel(args.id, args.postId) as T
        }).get(ReplyDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
        // The return transition also gets a listener built with this fragment, while the enter
        // transition has none.
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            addListener(RemoveWebViewTransitionListenerAdapter(this@ReplyDetailFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container transform pairs views by transition name, so the reply id here has to
        // equal the name given to the shared view on the screen that opened this one.
        binding.root.transitionName = args.id

        binding.toolbar.apply {
            init()
            applySystemBars(EdgeToEdge.PADDING_TOP)
            inflateMenu(R.menu.menu_reply_detail)
        }

        binding.recyclerView.apply {
            bind(viewModel, this@ReplyDetailFragment)
        }

        binding.bottomActionLayout.apply {
            applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        }

        viewModel.parentPostWithProps.observe(viewLifecycleOwner) {
            // With a post title of "Foo", the text is the reply string followed by ": Foo". A
            // missing title leaves only the string and ": ".
            binding.title.text = SpannableStringBuilder().apply {
                append(R.string.reply.stringRes())
                append(": ")
                append(it.parsedProperty<String>(PostKey.Title.value).orEmpty())
            }
            // If the creator does not parse as a User, the avatar and name keep whatever they
            // showed before.
            it.parsedProperty<User>(PostKey.CreatedBy.value)?.let { user ->
                binding.avatarView.displayContent(user.displayName, user.avatar)
                binding.createdBy.text = user.displayName
            }
            // The time is stored as whole seconds in an Int and widened to Long for formatting. A
            // missing value sets the text to null.
            binding.createdAt.text =
                it.parsedProperty<Int>(PostKey.CreatedAt.value)?.run { timeSeconds2MDhm(toLong()) }
        }

        viewModel.replyWithProps.observe(viewLifecycleOwner) {
            binding.toolbar.apply {
                // The listener is set again on every reply emission. It only opens a confirmation
                // dialog, and the loading toast shown after confirming stays up until the delete
                // event arrives.
                menu.findItem(R.id.delete).setOnMenuItemClickListener {
                    alter(message = R.string.delete_reply_confirm.stringRes()) {
                        LoadingToast.show(this@ReplyDetailFragment.context)
                        viewModel.deleteReply()
                    }
                    true
                }
            }
        }

        // Null content is skipped. A String is rendered as HTML and a JSONArray as JSON. Any other
        // type renders nothing but still gets the modify listener below.
        viewModel.content.observe(viewLifecycleOwner) { content ->
            if (content == null) return@observe
            if (content is String) {
                // Only the String branch sets the HTML data mode. The JSONArray branch keeps
                // TheiaConfig's default mode. Both branches clear the container first, so each
                // emission replaces the previous web view instead of stacking a new one.
                val config = TheiaConfig().copy(
                    hint = "",
                    editable = false,
                    dataMode = DataMode.HTML.value,
                    content = content.toString()
                )
                binding.contentWebViewLayout.apply {
                    removeAllViews()
                    addView(theiaWebView(requireContext(), viewLifecycleOwner, config).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    })
                }
            } else if (content is JSONArray) {
                val config = TheiaConfig().copy(
                    hint = "",
                    editable = false,
                    content = content.toString()
                )
                binding.contentWebViewLayout.apply {
                    removeAllViews()
                    addView(theiaWebView(requireContext(), viewLifecycleOwner, config).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    })
                }
            }
            binding.toolbar.apply {
                menu.findItem(R.id.modify).setOnMenuItemClickListener {
                    // The editor always opens in JSON mode on the content's string form. The
                    // edited text goes to modify only if it parses as a JSONArray, so text that
                    // does not parse is dropped without any message.
                    theiaEditor(
                        requireContext(),
                        content.toString(),
                        callback = object : TheiaEditorCallback {
                            override fun callback(content: String) {
                                try {
                                    viewModel.modify(JSONArray(content))
                                } catch (e: Exception) {
                                }
                            }

                            override fun close() {}
                        },
                        dataMode = DataMode.JSON
                    )
                    true
                }
            }
        }

        // Both actions are hidden unless the ViewModel reports that the current user wrote the
        // reply. The safe calls skip any item the menu lacks.
        viewModel.createdByMe.observe(viewLifecycleOwner) {
            binding.toolbar.apply {
                menu.findItem(R.id.modify)?.isVisible = it
                menu.findItem(R.id.delete)?.isVisible = it
            }
        }

        binding.comment.setOnClickListener {
            // The comments sheet gets the same reply and post ids as the ViewModel.
            PostDetailCommentsFragment(args.id, args.postId).show(this)
        }

        // Reactions that are null are shown as an empty board. Each add or remove from the board
        // is passed to sendReaction.
        binding.reactionLayout.bindReactionBoard(
            this, viewModel.reactions.map { it.orEmpty() }
        ) { key, isAdd ->
            viewModel.sendReaction(key!!, isAdd!!)
        }

        // Each emission rebuilds the whole list. For example, three comments set SUCCESS, report a
        // count of 3 and add three items, then notify once. An empty list sets EMPTY and reports
        // 0.
        viewModel.comments.observe(viewLifecycleOwner) { result ->
            if (result.isEmpty()) {
                binding.recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                binding.recyclerView.apply { setLoadingState(LoadingState.SUCCESS) }
            }
            viewModel.updateCommentsCount(result.size)
            binding.recyclerView.apply { getData().clear() }
            result.forEach {
                binding.recyclerView.apply {
                    getData().add(PostCommentItemDefinition(it) {
                        // Each item captures its own comment id, so deleting from one item removes
                        // only that comment.
                        viewModel.deleteComment(it.comment.id)
                    })
                }
            }
            binding.recyclerView.apply { notifyChanged() }
        }

        // This is the end of the delete round trip, and it pops this screen off the navigation
        // stack.
        viewModel.replyDeleteEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            findNavController().navigateUp()
        }
    }

    companion object {
        fun deepLink(replyId: String, postId: String): Uri {
            return Uri.parse("evrovik://discuss/reply?id=${replyId}&postId=${postId}")
        }
    }
}

// Parses the property stored under the key, caches the parsed value and returns it if it has the requested type.
private inline fun <reified T : Any> PostWithProps.parsedProperty(key: String): T? {
    // A missing key or a null raw value returns null before any parsing happens.
    val property: Property = properties[key] ?: return null
    val value = property.value ?: return null
    // The value is parsed again on every call, even when parsedValue already holds a result. The
    // result is stored even when the cast below fails, in which case the caller gets null.
    val parsed = property.parseValue(value, T::class)
    property.parsedValue = parsed
    return parsed as? T
}
