/*
 * Lists a work item's participants inside its detail screen and lets the user add users of the
 * project. The view model lives in the enclosing WorkItemDetailFragment's store and is built from
 * that fragment's view model, so it outlasts this fragment's view. onViewCreated connects the
 * loading-toast events to LoadingToast. It then makes the header's sure button open a user
 * selector for the work item's project, with the current participants already checked. Only the
 * uids of newly picked users are passed to addParticipants.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.components.participants.ParticipantsFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.selector.selectUsers

/**
 * The participants of a work item, in the participants dialog of its detail screen: remove one,
 * or add users of the project.
 */
class WorkItemParticipantsFragment : ParticipantsFragment<WorkItemParticipantsViewModel>() {

    /**
     * Looked up again on every read rather than cached.
     */
    private val detailFragment: WorkItemDetailFragment
        get() = requireFindParentFragment<WorkItemDetailFragment>()

    // Kept by the detail screen, which shows the participant count from the same instance.
    override val viewModel: WorkItemParticipantsViewModel by lazy {
        // The factory runs only when the detail fragment's store has no
        // WorkItemParticipantsViewModel yet. Later lookups return the stored instance.
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkItemParticipantsViewModel(detailFragment.viewModel) as T
        })[WorkItemParticipantsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.toastStartEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        participantsBinding.header.sure.setOnClickListener {
            // Without a loaded work item there is no project id to pick users from, so the tap
            // does nothing.
            val projectId = detailFragment.viewModel.workItemWithProps.value?.workItem?.projectId ?: return@setOnClickListener
            selectUsers(
                ProjectUserSelectorAdapter(projectId),
                viewModel.participants.value?.toTypedArray() ?: arrayOf()
            ) { users ->
                val have = viewModel.participants.value?.map { it.uid }?.toSet() ?: emptySet()
                // Users who already take part are dropped. Picking A and B while B is already a
                // participant sends only A's uid, and picking nobody new sends an empty list.
                viewModel.addParticipants(users.map { it.uid }.filter { it !in have })
            }
        }
    }
}
