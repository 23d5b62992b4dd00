/*
 * Shows a dialog form for creating a post in a topic, built as a grouped RecyclerView whose rows
 * come from CreatePostViewModel. Each LiveData group (title, topic, content, attachments,
 * followers) is observed, and on every emission that group's rows are replaced and the list is
 * notified. The list starts in the loading state and switches to success when the topic arrives or
 * when every group has had its first value. The toolbar's create item calls
 * viewModel.createPost(), and the dialog closes when createEvent fires. Window insets pad the list
 * for the system bars and lift it above the keyboard.
 */
package com.evrovik.discuss

import android.os.Bundle
import com.evrovik.base.widgets.Select
import com.evrovik.base.model.data.User
import androidx.recyclerview.widget.RecyclerView
import android.webkit.WebView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstUpdated
import com.elnonia.ui.recyclerview.setLoadingState
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.theiaWebView
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.close
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.configureSize
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selectUsers
import com.evrovik.discuss.databinding.FragmentCreatePostBinding
import com.evrovik.discuss.databinding.ItemCreatePostContentBinding
import com.google.android.material.transition.MaterialContainerTransform

class CreatePostFragment : DialogFragment() {

    companion object {
        const val TOPIC_ID_ARGS = "CreatePostFragment.createPost.topicId"
        const val CREATE_ATTACHMENT_FOREIGN_KEY = "CreateAttachmentForeignKey"
        const val CREATE_DESCRIPTION_GROUP_ID = "CreateDescriptionGroupId"
    }

    /**
     * Built on first access and kept for the fragment instance, so the insets listeners are
     * already installed when onCreateView returns the root.
     */
    private val binding by lazy {
        FragmentCreatePostBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            recyclerView.doOnApplyWindowInsets { v, windowInsetsCompat, initialPadding, initialMargins ->
                val systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime())
                // Padding takes the system bar inset and the margin takes the keyboard inset, each
                // added to the initial value so repeated inset passes do not pile up; with a 48px
                // bar and a 700px keyboard, bottom padding grows by 48 and the margin by 700.
                v.updatePadding(bottom = initialPadding.bottom + systemBars.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargins.bottom + ime.bottom
                }
                // Consuming here keeps the list's children from receiving the same insets.
                WindowInsetsCompat.CONSUMED
            }

            // Drops focus once the soft keyboard is hidden
            root.doOnApplyWindowInsets { v, windowInsetsCompat, _, _ ->
                ViewFocusClearer(v)(windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime()))
                // Returned unconsumed so the root's children still see the insets.
                windowInsetsCompat
            }
        }
    }

    /**
     * Null when the fragment was created without the TOPIC_ID_ARGS argument.
     */
    internal val topicIdentifier by lazy {
        arguments?.getString(TOPIC_ID_ARGS)
    }

    private val attachmentsHelper: AttachmentsHelper by lazy {
        AttachmentsHelper(
            CREATE_ATTACHMENT_FOREIGN_KEY,
            Application.TEAMS,
            Model.POST,
            this,
            this,
            MutableLiveData(true)
        )
    }

    /**
     * The factory passes topicIdentifier to the constructor, and it only runs when the provider
     * has no CreatePostViewModel stored for this fragment yet.
     */
    internal val viewModel: CreatePostViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreatePostViewModel(topicIdentifier) as T
        }).get(CreatePostViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
        // The attachments helper is set up in onCreate, before any view exists, and is observed
        // later in onViewCreated.
        attachmentsHelper.initOnHostFragmentCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.run {
                title = stringRes(R.string.new_post)
                init {
                    close()
                }
                inflateMenu(R.menu.menu_create_post)
                menu.findItem(R.id.create).run {
                    // The create item's title is colored by a span that covers the whole string,
                    // from 0 to its length.
                    title = SpannableStringBuilder().apply {
                        append(SpannableString(stringRes(R.string.create_post)).apply {
                            setSpan(
                                ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        })
                    }
                    // Returning true marks the click as handled; the dialog itself only closes
                    // once createEvent emits.
                    setOnMenuItemClickListener {
                        viewModel.createPost()
                        true
                    }
                }
            }

            recyclerView.run {
                bind(viewModel, this@CreatePostFragment)
                // Stays in the loading state until the topic observer or the all-groups completion
                // action sets success.
                setLoadingState(LoadingState.LOADING)
                layoutManager = CreatePostLayoutManager(context)
            }

            viewModel.run {
                // Each observer hands back its group and the new value; setRecyclerViewGroup
                // replaces the group's contents with a single row.
                titleGroup.observe(recyclerView, viewLifecycleOwner) { group, title ->
                    setRecyclerViewGroup(group) {
                        CreatePostFragmentTitleItem(title)
                    }
                }

                topic.observe(recyclerView, viewLifecycleOwner) { group, select ->
                    setRecyclerViewGroup(group) {
                        CreatePostFragmentTopicItem(
                            select
                        )
                    }
                    recyclerView.setLoadingState(LoadingState.SUCCESS)
                }

                // A new editable web view in JSON mode is built on every emission, seeded with the
                // content, or with an empty string when the content is null.
                content.observe(recyclerView, viewLifecycleOwner) { group, contentData ->
                    val theiaWebView = theiaWebView(
                        requireContext(),
                        viewLifecycleOwner,
                        TheiaConfig(
                            hint = "",
                            editable = true,
                            dataMode = DataMode.JSON.value,
                            content = contentData ?: ""
                        )
                    )
                    setRecyclerViewGroup(group) {
                        CreatePostFragmentContentItem(theiaWebView, contentData)
                    }
                }

                attachmentsHelper.observe(
                    recyclerView,
                    viewLifecycleOwner,
                    CreatePostFragmentAttachmentsAction(binding)
                )

                // The followers group is rebuilt in order: a title row, one row per user, then the
                // add cell, so with two users it holds four rows.
                selectedUsers.observe(recyclerView, viewLifecycleOwner) { group, users ->
                    group.setFirstItemAsTitle()
                    group.data.run {
                        clear()
                        add(GroupTitleItemDefinition(stringRes(R.string.post_followers)))
                        users!!.forEachIndexed { index, user ->
                            add(UserItemDefinition(user, index != 0) {
                                CreatePostFragmentUserAction(this@CreatePostFragment, user)
                            })
                        }
                        add(AddUserItemDefinition {
                            CreatePostFragmentAddUserAction(this@CreatePostFragment)
                        })
                    }
                    binding.recyclerView.notifyGroupChanged()
                    binding.recyclerView.notifyGroupChangedNonFirst()
                }

                // An empty observer keeps attachments active for the view's lifetime without
                // reacting to its values.
                attachments.observe(viewLifecycleOwner) { }

                recyclerView.run {
                    // Once every group has delivered its first value, the list leaves the loading
                    // state; after the first updates, it scrolls back to the title row.
                    setAllGroupsFirstObserveCompleted {
                        CreatePostFragmentObserveCompletedAction(recyclerView)
                    }

                    setAllGroupsFirstUpdated(CreatePostFragmentUpdatedAction)
                }
            }
        }

        // Any createEvent emission closes the dialog.
        viewModel.createEvent.observe(viewLifecycleOwner, Observer {
            close()
        })
    }

    /**
     * Clears the group, adds the one item built by createItemDefinition and then notifies the
     * list, so calling it twice still leaves one row, not two.
     */
    private fun setRecyclerViewGroup(
        recyclerViewGroup: Group,
        createItemDefinition: () -> ItemDefinition
    ) {
        recyclerViewGroup.data.run {
            clear()
            add(createItemDefinition())
        }
        binding.recyclerView.notifyGroupChanged()
        binding.recyclerView.notifyGroupChangedNonFirst()
    }

    // The rows and actions of the form, as the observers above name them.
    private fun CreatePostFragmentTitleItem(emoji: String?): ItemDefinition = TitleItemDefinition(emoji, viewModel)

    private fun CreatePostFragmentTopicItem(topic: Select?): ItemDefinition = TopicSelectItemDefinition(topic, viewModel)

    private fun CreatePostFragmentContentItem(theiaWebView: WebView, content: String?): ItemDefinition =
        PostDescriptionItemDefinition(theiaWebView, content, viewModel)

    /** The attachments group changed: show it once every group has its first value. */
    private fun CreatePostFragmentAttachmentsAction(binding: FragmentCreatePostBinding): (Group) -> Unit = {
        binding.recyclerView.notifyGroupChangedNonFirst()
    }

    private fun CreatePostFragmentUserAction(fragment: CreatePostFragment, user: User) {
        fragment.viewModel.removeUser(user)
    }

    /** Picks followers; the ones already chosen come preselected. */
    private fun CreatePostFragmentAddUserAction(fragment: CreatePostFragment) {
        // The ids already selected are passed as the preselection, or an empty list when
        // selectedUsers has no value; the picked users are handed to addUsers.
        selectUsers(fragment, fragment.viewModel.selectedUsers.value?.map { it.id }.orEmpty()) {
            fragment.viewModel.addUsers(it)
        }
    }

    private fun CreatePostFragmentObserveCompletedAction(recyclerView: RecyclerView) {
        recyclerView.setLoadingState(LoadingState.SUCCESS)
    }

    /** The form opens at its first row, the title. */
    private val CreatePostFragmentUpdatedAction: () -> Unit = {
        binding.recyclerView.scrollToPosition(0)
    }

    override fun onStart() {
        super.onStart()
        // configureSize runs on every start, so the dialog is sized again each time it becomes
        // visible.
        configureSize()
    }
}

/**
 * Inflates the content row with attachToRoot set to false, so the caller must add the returned
 * layout to this group itself.
 */
fun ViewGroup.textContent(): ConstraintLayout =
    ItemCreatePostContentBinding.inflate(LayoutInflater.from(context), this, false).root
