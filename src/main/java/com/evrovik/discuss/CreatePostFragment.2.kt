package com.evrovik.discuss

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.theiaWebView
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.close
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.configureSize
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.databinding.FragmentCreatePostBinding
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstUpdated
import com.elnonia.ui.recyclerview.setLoadingState

class CreatePostFragment : DialogFragment() {

    companion object {
        const val TOPIC_ID_ARGS = "CreatePostFragment.createPost.topicId"
        const val CREATE_ATTACHMENT_FOREIGN_KEY = "CreateAttachmentForeignKey"
        const val CREATE_DESCRIPTION_GROUP_ID = "CreateDescriptionGroupId"
    }

    /**
     * Built once per fragment instance, so the inset listeners are attached only once and
     * onCreateView returns the same root on every call.
     */
    private val binding by lazy {
        FragmentCreatePostBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(32)
            recyclerView.doOnApplyWindowInsets { v, windowInsetsCompat, initialPadding, initialMargins ->
                val systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime())
                // Padding keeps the last items clear of the navigation bar. The margin below
                // shrinks the list by the keyboard height, so the editor stays above the IME.
                v.updatePadding(bottom = initialPadding.bottom + systemBars.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargins.bottom + ime.bottom
                }
                // Consumed here, so views inside the list do not apply the same insets again.
                WindowInsetsCompat.CONSUMED
            }

            // Drops focus once the soft keyboard is hidden
            root.doOnApplyWindowInsets { v, windowInsetsCompat, _, _ ->
                ViewFocusClearer(v)(windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime()))
                // Returned unchanged so the children, including the list above, still receive the
                // insets.
                windowInsetsCompat
            }
        }
    }

    /**
     * Null when the fragment was created without arguments or without this key.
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
            MutableLiveData(true),
            enableDelete = true
        )
    }

    /**
     * The factory runs only when this owner has no CreatePostViewModel yet. Later lookups return
     * the existing instance, keeping the first topic id.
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
        // Accessing the lazy helper here creates it during onCreate, before any view exists.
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
                    title = SpannableStringBuilder().apply {
                        append(SpannableString(stringRes(R.string.create_post)).apply {
                            // The colour span covers the whole label, from 0 to its length.
                            setSpan(
                                ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        })
                    }
                    setOnMenuItemClickListener {
                        viewModel.createPost()
                        // Returning true marks the click as handled.
                        true
                    }
                }
            }

            recyclerView.run {
                bind(viewModel, this@CreatePostFragment)
                // The list shows loading until the topic observer switches it to SUCCESS.
                setLoadingState(LoadingState.LOADING)
                layoutManager = CreatePostLayoutManager(context)
            }

            viewModel.run {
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

                // Each emission builds a new editor web view. Null content is passed to it as an
                // empty string.
                content.observe(recyclerView, viewLifecycleOwner) { group, contentData ->
                    val theiaWebView = requireContext().theiaWebView(
                        viewLifecycleOwner,
                        TheiaConfig(
                            placeholder = "",
                            readonly = false,
                            editorJsDataMode = DataMode.JSON.value,
                            editorJsData = contentData ?: ""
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

                selectedUsers.observe(recyclerView, viewLifecycleOwner) { group, users ->
                    group.setFirstItemAsTitle()
                    group.data.run {
                        clear()
                        add(GroupTitleItemDefinition(stringRes(R.string.post_followers)))
                        // Assumes users is non-null; a null value throws NullPointerException.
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

                // The empty observer keeps attachments active while the view lifecycle is active.
                attachments.observe(viewLifecycleOwner) { }

                recyclerView.run {
                    setAllGroupsFirstObserveCompleted {
                        CreatePostFragmentObserveCompletedAction(recyclerView)
                    }

                    setAllGroupsFirstUpdated(CreatePostFragmentUpdatedAction)
                }
            }
        }

        // Closes the dialog once the view model reports a created post.
        viewModel.createEvent.observe(viewLifecycleOwner, Observer {
            close()
        })
    }

    /**
     * Replaces the group's contents with exactly one item, then notifies the list.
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

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after super.onStart, so sizing is done here.
        configureSize()
    }
}
