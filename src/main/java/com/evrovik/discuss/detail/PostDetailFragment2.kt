/*
 * Shows one post: a header with emoji, editable title, author, creation time and state chip, a
 * toolbar menu, and a tab pager holding a detail page and a reply page. The post id from the
 * navigation arguments is passed to both view models, the attachment helper and each child page.
 * In onViewCreated the toolbar menu is inflated before any observer looks up its items. After
 * that, LiveData from PostDetailFragmentViewModel drives the view: the post fills the header and
 * the delete action, the state sets the chip and the open/close item, and ownership shows or hides
 * the edit controls. A second view model supplies the participants shown as a count badge.
 */
package com.evrovik.discuss.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.User
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.RemoveWebViewTransitionListenerAdapter
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.LoadingFragment
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.dialog.ExpandableAction
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.FragmentPostDetail2Binding
import com.evrovik.discuss.detail.pager.PostDetailPagerFragment
import com.evrovik.discuss.detail.pager.PostReplyPagerFragment
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps

/**
 * PagerFragment builds the tabs and pages from the overridden tabLayout, viewPager and
 * pagerDataToFragment, and uses viewModel as its view model.
 */
class PostDetailFragment2 : PagerFragment<PostDetailFragmentViewModel>() {

    private val args by navArgs<PostDetailFragment2Args>()

    private val binding by FragmentViewBindingProperty(FragmentPostDetail2Binding::class.java, null)

    /**
     * With a non-null id, the instance is stored under that id as its key, so each post gets its
     * own view model in this fragment's store. With a null id, the default key is used. The
     * factory ignores modelClass and always builds PostDetailFragmentViewModel from args.id.
     */
    override val viewModel: PostDetailFragmentViewModel by lazy {
        val key: String? = args.id
        val provider = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostDetailFragmentViewModel(args.id) as T
        })
        key?.let { provider.get(it, PostDetailFragmentViewModel::class.java) }
            ?: provider.get(PostDetailFragmentViewModel::class.java)
    }

    /**
     * Tab keys are string resource ids. A key that matches neither page gets an empty Fragment, so
     * that tab shows nothing.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        when (it.key) {
            R.string.post_detail_pager_detail -> {
                PostDetailPagerFragment(args.id)
            }
            R.string.post_detail_pager_reply -> {
                PostReplyPagerFragment(args.id)
            }
            else -> {
                Fragment()
            }
        }
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    /**
     * Scoped to this fragment under the default key, built from the same post id.
     */
    private val participantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostParticipantsViewModel(args.id) as T
        }).get(PostParticipantsViewModel::class.java)
    }

    /**
     * Lazy, but it is first touched in onCreate, so in practice it is built during creation.
     */
    val attachmentHelper by lazy {
        AttachmentsHelper(
            args.id,
            Application.TEAMS,
            Model.POST,
            this,
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Container transforms animate the shared element between this screen and the view it was
        // opened from, in both directions.
        sharedElementEnterTransition = MaterialContainerTransform()
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            addListener(RemoveWebViewTransitionListenerAdapter(this@PostDetailFragment2))
        }
        // The helper's creation-time setup must run from the host's onCreate, before the
        // attachment pick actions below can be used.
        attachmentHelper.initOnHostFragmentCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding property supplies the view, so the inflater and container go unused.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the first pre-draw, so the container transform starts
        // only after the layout has been measured.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        // This name must equal the source view's transition name for the shared-element transform
        // to pair the two views.
        binding.root.transitionName = args.transitionName

        binding.toolbar.run {
            applySystemBars(EdgeToEdge.MARGIN_TOP)
            init()
            inflateMenu(R.menu.menu_post_detail)
            // The edit request goes to any PostDetailPagerFragment currently held by
            // childFragmentManager. If that page has not been created yet, the click does nothing.
            menu.findItem(R.id.modify).setOnMenuItemClickListener {
                childFragmentManager.fragments.forEach {
                    if (it is PostDetailPagerFragment) {
                        it.editContent()
                    }
                }
                true
            }
        }

        binding.attachmentView.setOnClickListener {
            ListExpandableDialogFragment().apply {
                // The list is cleared first, so the dialog shows exactly these four actions in
                // this order: picture, file, page, link.
                actions.clear()
                actions.add(ExpandableAction(
                    iconTextSpan(it.context, R.string.picture.stringRes(), iconMap["图片"]!!.unicode)
                ) { attachmentHelper.pickPicture() })
                actions.add(ExpandableAction(
                    iconTextSpan(it.context, R.string.file.stringRes(), iconMap["附件"]!!.unicode)
                ) { attachmentHelper.pickFile() })
                actions.add(ExpandableAction(
                    iconTextSpan(it.context, R.string.page.stringRes(), iconMap["file-bold"]!!.unicode)
                ) { attachmentHelper.pickPage() })
                actions.add(ExpandableAction(
                    iconTextSpan(it.context, R.string.link.stringRes(), iconMap["link"]!!.unicode)
                ) { attachmentHelper.pickLink() })
            }.show(this, binding.attachmentView)
        }

        binding.participantsView.setOnClickListener {
            PostParticipantsDialogFragment(args.id).show(this)
        }
        // One badge is created per view and shared by every participants emission, so updates
        // change its number rather than stacking new badges.
        val drawable = createBadgeDrawable()
        participantsViewModel.participants.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // Attaching is posted so it runs after participantsView has been laid out. One
                // drawable is reused across emissions. For example, 3 participants shows a badge
                // of 3, and an empty list detaches it, posted too so it runs in emission order.
                binding.participantsView.post {
                    drawable.number = it.size
                    BadgeUtils.attachBadgeDrawable(drawable, binding.participantsView)
                }
            } else {
                binding.participantsView.post {
                    BadgeUtils.detachBadgeDrawable(drawable, binding.participantsView)
                }
            }
        }

        // The loading overlay covers contentLayout until the first post arrives. The returned id
        // is needed to hide this particular overlay.
        val loadingId = LoadingFragment.show(this, binding.contentLayout.id)

        viewModel.postWithProps.observe(viewLifecycleOwner) {
            LoadingFragment.hide(this, loadingId)

            with(binding) {
                bindHeader(this, it)

                val postTitle = it.findPostPropertyValue<String>(PostKey.Title)

                val menu = toolbar.menu
                // The listener is reset on each emission. Deletion runs only after the user
                // confirms, and its result comes back through deletedPostEvent, which leaves the
                // screen.
                menu.findItem(R.id.delete).setOnMenuItemClickListener {
                    this@PostDetailFragment2.alter(
                        message = R.string.delete_post_confirm.stringRes(),
                        onPositive = { viewModel.deletePost(args.id) }
                    )
                    true
                }
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val stateView = binding.state
            // The raw state number is matched to a PostState by value. An unknown value leaves the
            // chip as it was. bindHeader sets the same chip from the post's State property, so
            // whichever observer fires last decides what is shown.
            PostState.values().find { it.value == state }?.let { postState ->
                stateView.text = postState.title
                val stateBackground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // An 18dp corner radius turns the chip into a pill shape.
                    cornerRadius = 18f.dp()
                    setColor(postState.color)
                }
                stateView.background = stateBackground
            }
            val stateMenuItem = binding.toolbar.menu.findItem(R.id.change_state)

            // The item offers the opposite state: IN_PROGRESS offers close and CLOSED offers
            // reopen. Any other value keeps the title and listener set by the previous emission.
            when (state) {
                PostState.IN_PROGRESS.value -> {
                    stateMenuItem.setTitle(R.string.change_state_close.stringRes())
                    stateMenuItem.setOnMenuItemClickListener {
                        viewModel.changeState(PostState.CLOSED)
                        true
                    }
                }
                PostState.CLOSED.value -> {
                    stateMenuItem.setTitle(R.string.change_state_open.stringRes())
                    stateMenuItem.setOnMenuItemClickListener {
                        viewModel.changeState(PostState.IN_PROGRESS)
                        true
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Only the post's creator sees the modify, change-state and delete items and the
        // attachment button. The safe-call lookups skip any item the menu does not contain.
        viewModel.createdByMe.observe(viewLifecycleOwner) { createByMe ->
            val menu = binding.toolbar.menu
            menu.findItem(R.id.modify)?.isVisible = createByMe
            menu.findItem(R.id.change_state)?.isVisible = createByMe
            menu.findItem(R.id.delete)?.isVisible = createByMe
            if (createByMe) {
                binding.attachmentView.visible()
            } else {
                binding.attachmentView.invisible()
            }
        }

        // The view model's start and end events bracket its operations with a loading toast.
        viewModel.toastStartEvent.observe(viewLifecycleOwner) {
            LoadingToast.show(context)
        }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }

        // Fired after a confirmed delete succeeds, and returns to the previous destination.
        viewModel.deletedPostEvent.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

    }

    /**
     * The badge sits at the top-end corner, offset 2dp on each axis, with a 20%-alpha tint of
     * blue_500 behind text in the full blue_500. Its number is set by the participants observer.
     */
    private fun createBadgeDrawable(): BadgeDrawable {
        val drawable = BadgeDrawable.create(requireContext())
        drawable.badgeGravity = BadgeDrawable.TOP_END
        drawable.backgroundColor = R.color.blue_500.colorRes().withAlpha(0.2f)
        drawable.horizontalOffset = 2.dp()
        drawable.verticalOffset = 2.dp()
        drawable.badgeTextColor = R.color.blue_500.colorRes()
        return drawable
    }

    /**
     * Runs on every post emission and replaces all title listeners. actionDone is a fresh local
     * flag for each call, shared only by that call's editor-action and focus listeners, and marks
     * that the current edit was submitted with Done.
     */
    private fun bindHeader(binding: FragmentPostDetail2Binding, postWithProps: PostWithProps) {
        var actionDone = false
        with(binding) {
            // 表情
            emoji.apply {
                // If the post has an Emoji property with a matching SVG, that SVG is drawn as a
                // span over a single space. Otherwise a glyph from iconfont.ttf is drawn in a
                // fixed color. A trailing space then separates it from the title.
                val emojiValue =
                    postWithProps.findPostPropertyValue<String>(PostKey.Emoji)
                val emojiSvg = emojiValue?.let { getEmojiSvg(it) }
                val spannableStringBuilder = SpannableStringBuilder().apply {
                    if (emojiSvg == null) {
                        // If no icon is registered as "post", an empty string is styled, so only
                        // the trailing space remains.
                        val unicode = iconMap["post"]?.unicode ?: ""
                        append(
                            unicode.spannableString(
                                CompactTypefaceSpan(
                                    Typeface.createFromAsset(
                                        root.context.assets,
                                        "iconfont.ttf"
                                    )
                                ),
                                ForegroundColorSpan(Color.parseColor("#55ABFB"))
                            )
                        )
                    } else {
                        append(
                            " ".spannableString(
                                EmojiIconTextSpan(emojiSvg)
                            )
                        )
                    }
                    append(" ")
                }
                text = spannableStringBuilder
            }
            title.apply {
                // Turning off horizontal scrolling and lifting the line cap lets a long title wrap
                // over as many lines as it needs.
                setHorizontallyScrolling(false)
                maxLines = Integer.MAX_VALUE
                text = SpannableStringBuilder().apply {
                    append(postWithProps.findPostPropertyValue<String>(PostKey.Title) ?: "")
                }
                // On Done, the flag is set before focus can drop, the keyboard is hidden, the text
                // is sent to editTitle, and the action is consumed. Any other action returns false
                // and keeps its default handling.
                setOnEditorActionListener { v, actionId, event ->
                    var consume = false
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        actionDone = true
                        val imm =
                            v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        viewModel.editTitle(text.toString())
                        consume = true
                    }
                    consume
                }
                // Hiding the keyboard clears focus, which sends the edit through the focus
                // listener's check below.
                doOnImeChanged { imeVisible ->
                    if (!imeVisible) {
                        clearFocus()
                    }
                }
                // Example: the server title is "A" and the user types "AB", then closes the
                // keyboard without Done. Focus drops, actionDone is false and "A" != "AB", so the
                // alert appears. Positive restores "A", negative puts focus back. Regaining focus
                // resets the flag, so each edit session needs its own Done.
                setOnFocusChangeListener { view, focus ->
                    if (!focus) {
                        // This reads the title from the postWithProps captured when the listener
                        // was set, which is the most recent emission.
                        val titleInServer =
                            postWithProps.findPostPropertyValue<String>(PostKey.Title)
                        if (!actionDone && titleInServer != text.toString()) {
                            this@apply.alter(
                                message = R.string.post_changed_alert.stringRes(),
                                positiveText = R.string.drop_edit_title.stringRes(),
                                onNegative = { requestFocus() },
                                onPositive = { setText(titleInServer) }
                            )
                        }
                    } else {
                        actionDone = false
                    }
                }
            }
            // The avatar and name are filled only when a CreatedBy user is present, otherwise the
            // previous values stay.
            postWithProps.findPostPropertyValue<User>(PostKey.CreatedBy)?.let {
                avatarView.displayContent(it.displayName, it.avatar)
                createdBy.text = it.displayName
            }
            // CreatedAt is read as seconds and formatted. If it is missing, the text becomes null
            // and the field clears.
            createdAt.text = postWithProps.findPostPropertyValue<Number>(PostKey.CreatedAt)
                ?.toLong()?.timeSeconds2MDhm()
            // The state is parsed as any Number and narrowed with toInt before being matched to a
            // PostState. A missing or unmatched value leaves the chip unchanged.
            postWithProps.findPostPropertyValue<Number>(PostKey.State)?.toInt()?.let { key ->
                PostState.values().find { it.value == key }
            }?.let {
                state.text = it.title
                val stateBackground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 18f.dp()
                    setColor(it.color)
                }
                state.background = stateBackground
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // postValue hands the flag to the main thread asynchronously, so observers see
        // transitionEnd only after onResume returns.
        viewModel.transitionEnd.postValue(true)
    }

}

// Parses the raw value of the given property as T and caches the parsed result on the property.
private inline fun <reified T : Any> PostWithProps.findPostPropertyValue(key: PostKey): T? {
    // A missing property or a null raw value gives null without parsing.
    val property = properties[key.value] ?: return null
    val value = property.value ?: return null
    // The value is parsed again on every call, and the cached parsedValue is overwritten each time
    // rather than read back.
    val parsed = property.parseValue(value, T::class)
    property.parsedValue = parsed
    // The safe cast turns a parse result of another type into null instead of throwing, so callers
    // just see the value as absent.
    return parsed as? T
}
