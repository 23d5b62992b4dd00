/*
 * Shows a post's participants in a bottom dialog whose content is a child fragment rather than a
 * built view. The dialog places PostParticipantsFragment into its content layout. That fragment
 * takes its PostParticipantsViewModel from the dialog's parent fragment, so the same instance is
 * reachable outside the dialog. In the list, the header's confirm action opens a user picker and
 * forwards only newly picked users to addParticipants, and loading toasts follow the view model's
 * start and end events.
 */
package com.evrovik.discuss.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import com.evrovik.base.R
import com.evrovik.base.components.participants.ParticipantsFragment
import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.selectUsers

/**
 * The participants sheet of a post's detail: the post's participants, removable, and "add" picks
 * team members.
 */
class PostParticipantsDialogFragment : UnderToolBarBottomDialogFragment() {

    companion object {
        private const val POST_ID = "PostParticipantsDialogFragment.postId"

        operator fun invoke(postId: String) = PostParticipantsDialogFragment().apply {
            arguments = bundleOf(POST_ID to postId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation and replaces whatever the container holds, so a recreated
        // view still shows one list; commit is asynchronous.
        childFragmentManager.beginTransaction()
            .replace(
                bottomDialogBinding.contentLayout.id,
                PostParticipantsFragment(requireArguments().getString(POST_ID)!!), "participants"
            )
            .commit()
    }

    override fun onGetContainerView(parentFragment: Fragment): View? =
        parentFragment.view?.findViewById(R.id.same_window_container)

    /**
     * Null because the content comes from the child fragment added in onViewCreated.
     */
    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? = null

    override fun onGetParentFragment(fromFragment: Fragment): Fragment? = fromFragment
}

/**
 * The list inside [PostParticipantsDialogFragment]; its view model is kept by the post's detail
 * screen, which shows the participant count from the same instance.
 */
class PostParticipantsFragment : ParticipantsFragment<PostParticipantsViewModel>() {

    companion object {
        private const val POST_ID = "PostParticipantsFragment.postId"

        operator fun invoke(postId: String) = PostParticipantsFragment().apply {
            arguments = bundleOf(POST_ID to postId)
        }
    }

    private val postId by lazy { requireArguments().getString(POST_ID)!! }

    /**
     * The key is the class alone, so one instance serves that owner; when it already exists the
     * factory is not called and this postId is ignored.
     */
    override val viewModel: PostParticipantsViewModel by lazy {
        // The dialog's parent is the detail screen, which holds the same view model.
        ViewModelProvider(requireParentFragment().requireParentFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PostParticipantsViewModel(postId) as T
        })[PostParticipantsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.toastStartEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        participantsBinding.header.sure.setOnClickListener {
            // Null participants are read as an empty list, so the picker still opens.
            val current = viewModel.participants.value.orEmpty()
            selectUsers(AllUserSelectorAdapter(viewModel.authScope), current.toTypedArray()) { users ->
                val have = current.map { it.uid }.toSet()
                // Existing users go first, then those picked whose uid is not already present:
                // with current uids a and b and picks b and c, only c is added.
                viewModel.addParticipants(
                    current.map { UserRawValue(it.uid, it.type) },
                    users.filter { it.uid !in have }.map { UserRawValue(it.uid, it.type) }
                )
            }
        }
    }
}
