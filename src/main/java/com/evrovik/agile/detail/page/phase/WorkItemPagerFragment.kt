/*
 * Shows the work items associated with one phase and lets a user with the plan permission add new
 * ones or detach existing ones. WorkItemPagerViewModel is built around the enclosing
 * PhaseItemDetailFragment's view model and kept in that parent's ViewModelStore. Its workItems
 * LiveData is turned into list rows. Add and detach requests go back to it, and its isAddSucceed
 * and isEventFinished events each trigger a reload through getWorkItems. The add button opens a
 * sheet of work item type rows, and picking one opens PhaseAddChildDialogFragment for the title.
 */
package com.evrovik.agile.detail.page.phase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentAssociatedWorkItemBinding
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.detail.PhaseItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.project.BaseAddChildBottomDialogFragmentArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The work item tab of a phase: the work items associated with it; with the plan permission a long
 * press offers to detach one.
 */
class WorkItemPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentAssociatedWorkItemBinding::class.java, null)

    /**
     * The enclosing detail page's view model supplies phaseItem, phaseItemId and checkPermission,
     * which decide what this tab shows and sends.
     */
    private val detailViewModel: PhaseItemDetailViewModel by lazy {
        requireFindParentFragment<PhaseItemDetailFragment>().viewModel
    }

    /**
     * Kept in the parent detail fragment's ViewModelStore, so the same instance survives this
     * tab's view being destroyed and recreated. The factory runs only on the first request, and
     * that instance keeps the detailViewModel it was given then.
     */
    private val viewModel: WorkItemPagerViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<PhaseItemDetailFragment>(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WorkItemPagerViewModel(detailViewModel) as T
        })[WorkItemPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@WorkItemPagerFragment)
            // The list shows loading until the first workItems emission sets EMPTY or SUCCESS.
            initLoadingState(LoadingState.LOADING)
        }
        // Stays hidden until phaseItem emits and the permission check has run.
        binding.add.visibility = View.GONE
        binding.add.text = R.string.add_child_work_item.stringRes()
        // With the plan permission the add button offers the project's work item types (read once
        // the phase is loaded); a type picked asks for the title.
        detailViewModel.phaseItem.observe(viewLifecycleOwner) {
            binding.add.visibility = if (detailViewModel.checkPermission()) View.VISIBLE else View.GONE
            // phaseItem can emit more than once, and without this guard each emission would add
            // another types observer. Observers bound to an earlier view are removed when that
            // view is destroyed, so a recreated view registers again.
            if (viewModel.getWorkItemTypes().hasObservers()) return@observe
            viewModel.getWorkItemTypes().observe(viewLifecycleOwner) { types ->
                binding.add.setOnClickListener {
                    // The rows are rebuilt on every tap, so clearing first keeps a second tap from
                    // doubling them.
                    binding.addRelationBy.removeAllViews()
                    types.forEach { addTypeRow(it) }
                    binding.addDialog.expand(24.dp().toFloat())
                }
            }
        }
        // Each emission rebuilds every row from the latest list rather than patching the old rows.
        viewModel.workItems.observe(viewLifecycleOwner) { workItems ->
            binding.count.text = String.format(R.string.child_work_item_count.stringRes(), workItems.size)
            with(binding.recyclerView) {
                data.clear()
                workItems.forEach { workItemWithProps ->
                    data.add(WorkItemPagerItemDefinition(workItemWithProps.workItem, workItemWithProps.properties) { anchor, itemDefinition ->
                        if (!detailViewModel.checkPermission()) return@WorkItemPagerItemDefinition
                        // The long-press callback passes the anchor view and the row's definition.
                        // The permission is checked when it fires, not when the row is built.
                        WorkItemActionDialogFragment().apply {
                            pageItemDefinition = itemDefinition
                            actions = arrayListOf(
                                DialogAction(
                                    id = R.id.detach,
                                    icon = R.drawable.icon_delete_relation.drawableRes()?.also {
                                        // Mutating before tinting keeps the red tint off other
                                        // users of the same drawable state.
                                        it.mutate()
                                        it.setTint(R.color.red.colorRes())
                                    },
                                    title = R.string.menu_item_detach_work_item.stringRes()
                                )
                            )
                            // Any action closes the dialog, but only detach starts a request.
                            onActionListener = { id ->
                                if (id == R.id.detach) {
                                    // The toast closes when isEventFinished fires.
                                    LoadingToast.show(this@WorkItemPagerFragment.context)
                                    // Uses the id captured for this row in the loop, not the row's
                                    // current position.
                                    viewModel.onDeleteRelation(workItemWithProps.workItem.id)
                                }
                                dismiss()
                            }
                        }.show(this@WorkItemPagerFragment, anchor)
                    })
                }
                // For example, zero work items give EMPTY and the count text shows 0.
                setLoadingState(if (data.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Fires when a detach finishes. It hides the toast shown at the request and reloads the
        // list.
        viewModel.isEventFinished.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            viewModel.getWorkItems()
        }
        viewModel.isAddSucceed.observe(viewLifecycleOwner) {
            viewModel.getWorkItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so items changed elsewhere show when the user comes back.
        viewModel.getWorkItems()
    }

    /**
     * Adds one full-width, 48dp row for a work item type to the add sheet.
     */
    private fun addTypeRow(type: WorkItemType) {
        val row = ItemAddRelationTypeBinding.inflate(layoutInflater)
        row.icon.gone()
        row.title.text = type.name
        row.root.setOnClickListener {
            PhaseAddChildDialogFragment().apply {
                // The type id is passed as a string and returned unchanged as typeId in onSubmit,
                // so addWorkItem receives the string form of type.id.
                arguments = BaseAddChildBottomDialogFragmentArgs(type.id.toString(), type.name, detailViewModel.phaseItemId).toBundle()
                onSubmit = { typeId, text -> viewModel.addWorkItem(typeId, text) }
                // The tag includes the phase id, so dialogs from different phases carry different
                // tags.
                show(this@WorkItemPagerFragment.childFragmentManager, "${detailViewModel.phaseItemId}_WorkItemPagerFragment")
            }
            // The sheet is emptied and closed right after the dialog is shown, so it is not still
            // open when the dialog ends.
            binding.addRelationBy.removeAllViews()
            binding.addDialog.close()
        }
        binding.addRelationBy.addView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp()))
    }
}
