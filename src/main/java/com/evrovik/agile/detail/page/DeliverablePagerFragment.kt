/*
 * Lists deliverable targets for whichever detail encloses this fragment: a phase item detail or a
 * work item detail. phaseDetail is tried first. Only when it is absent does the code fall back to
 * the work item detail, and that same choice decides the ViewModelProvider owner, the project id
 * source and the permission stream. The list reloads on every resume. A tapped row opens its
 * actions, and delete asks for confirmation, shows a loading toast and leaves isEventFinished to
 * close it. The floating button is shown only inside a phase detail with the deliverable manage
 * permission, and it opens the create form.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentDeliverableBinding
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.page.phase.DeliverablePagerViewModel
import com.evrovik.agile.item.DeliverableItemDefinition
import com.evrovik.agile.item.deliverableItemClick
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.project.CreateDeliverableTargetFragmentArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The deliverable tab of a phase or milestone, or of a work item's detail: its deliverable targets;
 * a row opens the deliverable's actions (preview, and with the deliverable permission edit and
 * delete). A phase's tab also creates targets.
 */
class DeliverablePagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentDeliverableBinding::class.java, null)

    /**
     * Null when not nested in a PhaseItemDetailFragment. That null is what switches every member
     * below to the work item path.
     */
    private val phaseDetail by lazy { findParentFragment<PhaseItemDetailFragment>() }

    /** Read only outside a phase's detail. */
    private val workItemDetail by lazy { requireFindParentFragment<WorkItemDetailFragment>() }

    /**
     * Taken from the phase's project when a phase detail exists, otherwise from the work item.
     * showActions reads its current value directly.
     */
    private val permissions: LiveData<String?> by lazy {
        phaseDetail?.viewModel?.phaseItem?.map { it.project?.permissions }
            ?: workItemDetail.viewModel.workItemWithProps.map { it.workItem.permissions }
    }

    /**
     * The phase detail owns the instance when present, otherwise the work item detail does. The
     * project id is passed as a lambda and read when it is needed, because the item may not be
     * loaded yet; an empty string stands in until then.
     */
    private val viewModel: DeliverablePagerViewModel by lazy {
        ViewModelProvider(phaseDetail ?: workItemDetail, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (phaseDetail?.viewModel?.let { phase ->
                DeliverablePagerViewModel({ phase.phaseItem.value?.projectId ?: "" }, phase.phaseItemId)
            } ?: workItemDetail.viewModel.let { detail ->
                DeliverablePagerViewModel({ detail.workItemWithProps.value?.workItem?.projectId ?: "" }, detail.workItemId)
            }) as T
        })[DeliverablePagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden first, so a work item detail, which never observes a phase, keeps it hidden.
        binding.floatingActionButton.visibility = View.GONE
        // With the deliverable permission the button opens the create form for this phase.
        phaseDetail?.viewModel?.phaseItem?.observe(viewLifecycleOwner) { phaseItem ->
            binding.floatingActionButton.visibility =
                if (AgilePermission.PLAN_DELIVERABLE_MANAGE.isPermitted(phaseItem.project?.permissions)) View.VISIBLE else View.GONE
        }
        // The empty observer keeps the mapped LiveData active. A map result without an active
        // observer does not update its value, and showActions would then read a stale or null
        // permission.
        permissions.observe(viewLifecycleOwner) { }
        binding.floatingActionButton.setOnClickListener {
            // Only a loaded phase can be the target. In a work item detail phaseDetail is null and
            // the tap does nothing.
            val phaseItem = phaseDetail?.viewModel?.phaseItem?.value ?: return@setOnClickListener
            findNavController().navigate(
                R.id.action_phaseItemDetailFragment2_to_createDeliverableFragment,
                CreateDeliverableTargetFragmentArgs(phaseItem.projectId, phaseItem.id, null, null, null).toBundle()
            )
        }
        with(binding.recyclerView) {
            bind(viewModel, fragment = this@DeliverablePagerFragment, config = Config().apply {
                emptyViewCreator = emptyViewCreator()
                failureViewCreator = failureViewCreator()
            })
            // Stays in the loading state until the first deliverables value arrives.
            initLoadingState(LoadingState.LOADING)
        }
        viewModel.deliverables.observe(viewLifecycleOwner) { deliverables ->
            with(binding.recyclerView) {
                // Rebuilt on every value. Each row's callback captures its own deliverable.
                data.clear()
                deliverables.forEach { deliverable ->
                    data.add(DeliverableItemDefinition(deliverable) { target, type, container ->
                        showActions(deliverable, target, type, container)
                    })
                }
                // Zero deliverables shows the empty view created by the config above.
                setLoadingState(if (deliverables.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Closes the toast opened by a delete; the list was reloaded before this fires.
        viewModel.isEventFinished.observe(viewLifecycleOwner) {
            // Runs on every finished event, whether or not a toast is showing.
            LoadingToast.dismiss(context)
        }
    }

    /**
     * Opens a row's action menu. The permission is the value at tap time, which is a null string
     * while the item has not loaded.
     */
    private fun showActions(deliverable: Deliverable, target: Any?, type: Int?, container: View) {
        val permitted = AgilePermission.PLAN_DELIVERABLE_MANAGE.isPermitted(permissions.value)
        // The deliverable's work item is this one, so its "to work item" entry is left out.
        deliverableItemClick(this, permitted, deliverable, target, type, container, true) { deliverableId ->
            alter(R.string.if_delete_deliverable_target.stringRes()) {
                // The toast is shown before the delete request and is closed by the
                // isEventFinished observer.
                LoadingToast.show(context)
                viewModel.deleteDeliverableTarget(deliverableId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is both the first load and a refresh on every return to the screen, such as coming
        // back from the create form.
        viewModel.getDeliverableTargets()
    }
}
