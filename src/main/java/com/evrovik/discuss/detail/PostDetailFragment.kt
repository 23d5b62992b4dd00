/*
 * Shows a single discussion post and lets the user act on it. The header shows the emoji, title,
 * author, time, comment count and state. The content is rendered read-only in a web view, and
 * below it sit a reaction board, attachment and participant badges, and a reply list. Two view
 * models keyed by the post id emit LiveData that the observers registered in onViewCreated turn
 * into views, and user actions go back through view model methods such as updateContent,
 * changeState, delete, editTitle and sendReaction. The root layout opens in its loading state and
 * switches to the common state once onResume posts transitionEnd. The content height is recorded
 * in onPause and reapplied the next time the view is created. LayoutPostHeaderBinding.bind fills
 * the header from the post's properties, parsing each one and caching the result in its
 * parsedValue.
 */
package com.evrovik.discuss.detail

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.emoji.bindReactionBoard
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.text.rich.theia.theiaWebView
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.RemoveWebViewTransitionListenerAdapter
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.FragmentPostDetailBinding
import com.evrovik.discuss.detail.pager.ReplyItemDefinition
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.model.data.User
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.discuss.databinding.LayoutPostHeaderBinding

class PostDetailFragment : Fragment() {

    /**
     * The post id from these arguments keys both view models and the attachment helper, and it is
     * the fallback shared-element transition name.
     */
    val args by navArgs<PostDetailFragmentArgs>()
    val binding by FragmentViewBindingProperty(FragmentPostDetailBinding::class.java, null)

    /**
     * The factory ignores modelClass and always builds a PostDetailViewModel for args.id.
     * ViewModelProvider keeps one instance per fragment, so recreated views observe the same data.
     * The first access reads the navigation arguments.
     */
    val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostDetailViewModel(args.id) as T
        }).get(PostDetailViewModel::class.java)
    }
    /**
     * This is a separate view model for the same post id, used only for the participants badge
     * count.
     */
    private val participantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostParticipantsViewModel(args.id) as T
        }).get(PostParticipantsViewModel::class.java)
    }

    /**
     * The helper is scoped to this post, with the fragment passed in both of its last two
     * parameters.
     */
    private val attachmentHelper by lazy {
        AttachmentsHelper(
            args.id,
            Application.TEAMS,
            Model.POST,
            this,
            this
        )
    }

    /**
     * 保存当前 webview 的高度
     */
    private var savedContentHeight = Int.MIN_VALUE

    /**
     * The replies title row sets this flag. The next replies rebuild reads it once, scrolls to the
     * newest reply and clears it.
     */
    var newReply = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs in onCreate, before onViewCreated hands the helper a view group to observe.
        attachmentHelper.initOnHostFragmentCreate()

        // Container transforms animate the shared element in and back. The return transform also
        // gets a listener built with this fragment.
        sharedElementEnterTransition = MaterialContainerTransform()
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            addListener(
                RemoveWebViewTransitionListenerAdapter(
                    this@PostDetailFragment
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root starts in its loading state; the observer of transitionEnd later switches it to
        // the common state.
        return binding.root.apply {
            loadLayoutDescription(R.xml.fragment_post_detail_state)
            setState(R.id.loading, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // start the shared element transition once the view is about to be drawn
        postponeEnterTransition()
        // Postponing pairs with this pre-draw hook, so the enter transition starts on the first
        // frame. Without the start call the entry would stay postponed.
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }

        // The name must match the one on the source view. deepLink defaults transitionName to the
        // id, so a deep-linked and an in-app open resolve to the same name.
        binding.root.transitionName = args.transitionName ?: args.id

        binding.recyclerView.apply {
            // clipToPadding is false so rows can scroll through the padding that applySystemBars
            // adds along the screen edges.
            bind(viewModel, this@PostDetailFragment)
            clipToPadding = false
            applySystemBars(this, 8)
        }

        binding.toolbar.apply {
            init()
            applySystemBars(this, 2)

            inflateMenu(R.menu.menu_post_detail)
            menu.findItem(R.id.modify).apply {
                setOnMenuItemClickListener {
                    // The editor opens with the current content string, or null before any content
                    // has loaded, in JSON mode, and a save sends the new value to updateContent.
                    theiaEditor(
                        requireContext(),
                        viewModel.content.value?.toString(),
                        callback = object : TheiaEditorCallback {
                            override fun onSave(value: String) {
                                viewModel.updateContent(value)
                            }
                        },
                        mode = DataMode.JSON
                    )
                    true
                }
            }
        }

        binding.header.contentWebViewLayout.apply {
            layoutParams = layoutParams.apply {
                // The field survives on the fragment while only its view is recreated. A height
                // saved in onPause, for example 640 px, pins the container so the header keeps its
                // size while the new web view loads; otherwise the container wraps its content.
                height = if (savedContentHeight == Int.MIN_VALUE) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    savedContentHeight
                }
            }
        }

        bindReactionBoard(binding.header.reactionLayout, this, viewModel.reaction) { key, reacted ->
            viewModel.sendReaction(key, reacted)
        }

        // A new popup is built on each click. Each title becomes an icon-font glyph plus text, and
        // the !! lookups throw if an icon key is absent from iconMap.
        binding.attachmentView.setOnClickListener { anchor ->
            PopupMenu(anchor.context, anchor).also {
                it.inflate(R.menu.menu_add_attachment)

                it.menu.findItem(
                    R.id.add_picture
                ).title = iconTextSpan(
                    anchor.context,
                    R.string.picture.stringRes(),
                    iconMap["图片"]!!.unicode
                )

                it.menu.findItem(
                    R.id.add_file
                ).title = iconTextSpan(
                    anchor.context,
                    R.string.file.stringRes(),
                    iconMap["附件"]!!.unicode
                )

                it.menu.findItem(
                    R.id.add_page
                ).title = iconTextSpan(
                    anchor.context,
                    R.string.page.stringRes(),
                    iconMap["file-bold"]!!.unicode
                )

                it.menu.findItem(
                    R.id.add_link
                ).title = iconTextSpan(
                    anchor.context,
                    R.string.link.stringRes(),
                    iconMap["link"]!!.unicode
                )

                // Each item starts the matching picker on the helper, and every click, known or
                // not, is reported as handled.
                it.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.add_picture -> attachmentHelper.pickPicture()
                        R.id.add_file -> attachmentHelper.pickFile()
                        R.id.add_page -> attachmentHelper.pickPage()
                        R.id.add_link -> attachmentHelper.pickLink()
                    }
                    true
                }
                it.show()
            }
        }

        binding.participantsView.setOnClickListener {
            PostParticipantsDialogFragment(args.id).show(this)
        }

        // The helper renders attachments into addAttachment and reports their count. postValue
        // feeds attachmentCount, whose observer below updates the badge.
        attachmentHelper.observeWithViewGroup(
            binding.header.addAttachment,
            viewLifecycleOwner
        ) {
            viewModel.attachmentCount.postValue(it)
        }

        // Null emissions are skipped. Every non-null post rebinds the whole header and installs
        // fresh click and editor listeners, replacing the previous ones.
        viewModel.postWithProps.observe(viewLifecycleOwner) { post: PostWithProps? ->
            if (post == null) {
                return@observe
            }

            binding.header.run {
                bind(post, viewModel)

                comment.setOnClickListener {
                    PostDetailCommentsFragment(args.id, null).show(this@PostDetailFragment)
                }
            }

            // The parsed title is cached on the property object itself.
            post.properties[PostKey.Title.value]?.run {
                value?.let {
                    this.parsedValue = this.parseValue(it, String::class)
                }
            }

            binding.toolbar.menu.run {
                // The delete listener is set only once a post has arrived. After confirmation,
                // delete runs and deletedPostEvent later closes the screen.
                findItem(R.id.delete).setOnMenuItemClickListener {
                    alter(R.string.delete_post_confirm.stringRes()) { viewModel.delete() }
                    true
                }
            }
        }

        // Dismissing the loading toast before navigating up keeps it from outliving this screen.
        viewModel.deletedPostEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            findNavController().navigateUp()
        }

        viewModel.content.observe(viewLifecycleOwner) { content ->
            if (content == null) {
                return@observe
            }

            // The read-only config carries the content as a string with an empty placeholder.
            val theiaConfig = TheiaConfig().copy(
                placeholder = "",
                editable = false,
                value = content.toString()
            )

            binding.header.contentWebViewLayout.run {
                // Each content emission discards the previous web view and adds a new one.
                removeAllViews()

                addView(
                    theiaWebView(
                        requireContext(),
                        viewLifecycleOwner,
                        theiaConfig
                    ).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    })
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val stateView = binding.header.state
            // The raw state value is matched against PostState; an unknown value leaves the chip
            // as it was.
            val postState = PostState.values().firstOrNull { it.value == state }
            if (postState != null) {
                stateView.text = postState.title
                stateView.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(18).toFloat()
                    setColor(postState.color)
                }
            }

            // The menu item offers the opposite state: IN_PROGRESS shows the close title and sends
            // CLOSED, and CLOSED shows the open title and sends IN_PROGRESS. For any other value
            // the item keeps its previous title and listener.
            binding.toolbar.menu.findItem(R.id.change_state).apply {
                when (state) {
                    PostState.IN_PROGRESS.value -> {
                        title = R.string.change_state_close.stringRes()
                        setOnMenuItemClickListener {
                            viewModel.changeState(PostState.CLOSED)
                            true
                        }
                    }
                    PostState.CLOSED.value -> {
                        title = R.string.change_state_open.stringRes()
                        setOnMenuItemClickListener {
                            viewModel.changeState(PostState.IN_PROGRESS)
                            true
                        }
                    }
                }
            }
        }

        // Only the creator sees the edit, state and delete actions and the attachment button.
        // invisible keeps the button's layout space.
        viewModel.createdByMe.observe(viewLifecycleOwner) {
            binding.toolbar.menu.run {
                findItem(R.id.modify)?.isVisible = it
                findItem(R.id.change_state)?.isVisible = it
                findItem(R.id.delete)?.isVisible = it
            }
            if (it) {
                binding.attachmentView.visible()
            } else {
                binding.attachmentView.invisible()
            }
        }

        // The list is rebuilt from scratch, with a title row holding the reply count followed by
        // one row per reply. With three replies there are four rows, and after a new reply the
        // scroll goes to index 3.
        viewModel.replies.observe(viewLifecycleOwner) {
            binding.recyclerView.run {
                getData().clear()
                getData().add(
                    RepliesTitleItemDefinition(it.size) {
                        newReply = true
                    }
                )
                it.forEach { reply ->
                    getData().add(ReplyItemDefinition(reply, args.id))
                }
                // The scroll runs in the callback passed to notifyChanged, and the flag is cleared
                // so later refreshes do not jump to the bottom.
                notifyChanged(this) {
                    // scroll to the newest reply after one has been added
                    if (newReply) {
                        newReply = false
                        scrollToPosition(getData().size - 1)
                    }
                }
            }
        }

        // Reply counts are fed back into the view model through updateReplyCount.
        viewModel.replyCount.observe(viewLifecycleOwner) {
            viewModel.updateReplyCount(it)
        }

        // One badge instance is reused for every count. Attaching is posted to the view's queue so
        // it runs after the pending layout pass, while detaching happens at once when the count is
        // null or zero.
        val attachmentCountBadge = createBadgeDrawable()
        viewModel.attachmentCount.observe(viewLifecycleOwner) { count ->
            if (count != null && count > 0) {
                binding.attachmentView.post {
                    attachmentCountBadge.number = count
                    BadgeUtils.attachBadgeDrawable(attachmentCountBadge, binding.attachmentView)
                }
            } else {
                BadgeUtils.detachBadgeDrawable(attachmentCountBadge, binding.attachmentView)
            }
        }

        val participantsBadge = createBadgeDrawable()
        // Same pattern for participants, where the badge shows the list size and an empty list
        // detaches it.
        participantsViewModel.participants.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.participantsView.post {
                    participantsBadge.number = it.size
                    BadgeUtils.attachBadgeDrawable(participantsBadge, binding.participantsView)
                }
            } else {
                BadgeUtils.detachBadgeDrawable(participantsBadge, binding.participantsView)
            }
        }

        // These start and end events bracket view model work with the shared loading toast.
        viewModel.toastStartEvent.observe(viewLifecycleOwner) {
            LoadingToast.show(context)
        }

        viewModel.toastEndEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }

        // Only a true value changes the state, so the layout never goes back to loading. The view
        // model keeps the value, so a recreated view that observes it moves straight to the common
        // state.
        viewModel.transitionEnd.observe(viewLifecycleOwner) { end ->
            if (end == true) {
                binding.root.setState(R.id.common, 0, 0)
            }
        }
    }

    /**
     * The badge sits at the top end, offset by 2 dp, with blue text on a 20%-alpha blue
     * background.
     */
    private fun createBadgeDrawable() =
        BadgeDrawable.create(requireContext()).apply {
            badgeGravity = BadgeDrawable.TOP_END
            backgroundColor = R.color.blue_500.colorRes().withAlpha(0.2f)
            horizontalOffset = dp(2)
            verticalOffset = dp(2)
            badgeTextColor = R.color.blue_500.colorRes()
        }

    override fun onPause() {
        super.onPause()
        // The content container's height is recorded here and read by onViewCreated when it builds
        // the view again.
        savedContentHeight = binding.header.contentWebViewLayout.height
    }

    override fun onResume() {
        super.onResume()
        // postValue delivers the value on the main thread after this returns, triggering the state
        // switch observed above.
        viewModel.transitionEnd.postValue(true)
    }

    companion object {
        /**
         * Builds the deep link carrying the post id and transition name, both inserted as given.
         * The default transition name equals the id.
         */
        fun deepLink(id: String, transitionName: String? = id): Uri {
            val builder = StringBuilder()
            builder.append("exampleapp://discuss.example/post?id=$id")
            builder.append("&transitionName=$transitionName")
            return Uri.parse(builder.toString())
        }
    }
}

/**
 * Every value read here goes through parseValue, which also stores the result in parsedValue. A
 * missing or unparseable property leaves its view untouched, except the time, which is cleared,
 * and the comment count, which falls back to 0.
 */
fun LayoutPostHeaderBinding.bind(postWithProps: PostWithProps, viewModel: PostDetailViewModel) {
	// Records whether the current edit was committed with the IME done action; gaining focus
	// resets it to false.
	var isActionDone = false
	val textView = emoji
	SpannableStringBuilder().apply {
		// A post emoji is resolved to an SVG span drawn over a single space. If any step yields
		// null, the fallback is the icon-font "post" glyph in a fixed blue.
		val icon = postWithProps.properties[PostKey.Emoji.value]?.let { property ->
			property.value?.let { value ->
				property.parseValue(value, String::class).also { property.parsedValue = it } as? String
			}
		}?.let { emoji ->
			emoji.getEmojiSvg()
		}?.run {
			spannableString(" ", EmojiIconTextSpan(this))
		} ?: run {
			// A missing icon key gives an empty glyph rather than an exception.
			val unicode = iconMap["post"]?.unicode.orEmpty()
			spannableString(
				unicode,
				CompactTypefaceSpan(Typeface.createFromAsset(this@bind.root.context.assets, "iconfont.ttf")),
				ForegroundColorSpan(Color.parseColor("#55ABFB"))
			)
		}
		append(icon)
		append(" ")
		textView.text = this
	}

	val title = this.title
	title.run {
		// Turning off horizontal scrolling and lifting the line cap lets long titles wrap onto
		// several lines.
		setHorizontallyScrolling(false)
		maxLines = Int.MAX_VALUE

		SpannableStringBuilder().apply {
			append(postWithProps.properties[PostKey.Title.value]?.let { property ->
				property.value?.let { value ->
					property.parseValue(value, String::class).also { property.parsedValue = it } as? String
				}
			})
			text = this
		}

		// The done action marks the edit committed, hides the keyboard and sends the text to
		// editTitle. Other actions return false so default handling continues.
		setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				isActionDone = true
				(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
					.hideSoftInputFromWindow(windowToken, 0)
				viewModel.editTitle(text.toString())
				true
			} else {
				false
			}
		}

		// Hiding the keyboard drops the focus, which runs the focus-loss check below.
		doOnImeChanged {
			if (!it) {
				// Keyboard hidden, drop the focus.
				clearFocus()
			}
		}

		// On focus loss the text is compared with the title this binding was built from. For
		// example, typing "Plan B" over "Plan A" and closing the keyboard without done shows the
		// alert. Its positive action restores the original text, and its negative action reopens
		// the keyboard.
		setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				// Focus lose.
				val originTitle = postWithProps.properties[PostKey.Title.value]?.let { property ->
					property.value?.let { value ->
						property.parseValue(value, String::class).also { property.parsedValue = it } as? String
					}
				}
				if (!isActionDone && originTitle != text.toString()) {
					// The title changed but not done by IME.
					alter(
						R.string.post_changed_alert.stringRes(),
						positiveText = R.string.drop_edit_title.stringRes(),
						negativeAction = {
							showKeyboard()
						},
						positiveAction = {
							setText(SpannableStringBuilder(originTitle))
						}
					)
				}
			} else {
				// Focus gain.
				isActionDone = false
			}
		}
	}

	// The author is parsed as a User; if it is missing, the avatar and name keep their previous
	// values.
	val createdBy = postWithProps.properties[PostKey.CreatedBy.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, User::class).also { property.parsedValue = it } as? User
		}
	}

	createdBy?.run {
		this@bind.avatarView.displayContent(displayName, avatar)
		this@bind.createdBy.text = displayName
	}

	val createdAt = postWithProps.properties[PostKey.CreatedAt.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	}
	// The creation time is read as seconds in an Int and widened to Long for formatting; a missing
	// value clears the text.
	this@bind.createdAt.text = createdAt?.run {
		timeSeconds2MDhm(this.toLong())
	}

	val commentCount = postWithProps.properties[PostKey.CommentCount.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	} ?: 0

	// With zero comments the label prompts the user to comment instead of showing "0".
	this@bind.commentCount.text = if (commentCount == 0) {
		R.string.post_send_comment.stringRes()
	} else {
		commentCount.toString()
	}

	val stateNumber = postWithProps.properties[PostKey.State.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	}
	// Same state mapping as the state observer in the fragment, so the chip looks the same
	// whichever source updates it last.
	val state = PostState.values().find { it.value == stateNumber }

	val textView_state = this@bind.state

	state?.also {
		textView_state.text = it.title

		val drawable = GradientDrawable()
		drawable.shape = GradientDrawable.RECTANGLE
		drawable.cornerRadius = dp(18).toFloat()
		drawable.setColor(it.color)
		textView_state.background = drawable
	}
}
