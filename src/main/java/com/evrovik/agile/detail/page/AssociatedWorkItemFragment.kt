/*
 * Shows the work items associated with a plan item in the work item detail, with add and detach
 * actions for users who can edit. Both view models come from the WorkItemDetailFragment's store:
 * the detail's own, and an AssociatedViewModel built from it. The add button fills a bottom panel
 * with one row per work item type. Choosing a row stores a selector adapter in childSelectorMap
 * under the work item id, then opens the child dialog with that same id in its arguments. Each
 * list row can open a detach menu, and a detach that succeeds reloads the list.
 */
package com.evrovik.agile.detail.page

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
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.project.AddChildDialogFragmentArgs
import com.evrovik.agile.project.ChildItemAddSelectorAdapter
import com.evrovik.agile.project.childSelectorMap
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The associated tab of a plan item: the work items associated with it; the add button picks a
 * work item type, then creates one or attaches existing ones; a long press detaches one.
 */
class AssociatedWorkItemFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentAssociatedWorkItemBinding::class.java, null)

    /**
     * Uses the default factory, so it returns whatever WorkItemDetailViewModel the detail
     * fragment's store already holds, the same instance the detail screen uses.
     */
    private val detailViewModel: WorkItemDetailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }

    /**
     * Created once per detail fragment store from detailViewModel. Its first read also initializes
     * detailViewModel.
     */
    private val viewModel: AssociatedViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AssociatedViewModel(detailViewModel) as T
        })[AssociatedViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@AssociatedWorkItemFragment)
            // Stays in the loading state until the first children value arrives.
            initLoadingState(LoadingState.LOADING)
        }
        binding.add.text = R.string.add_child_work_item.stringRes()
        // Only the pair's second element, the edit flag, is used. Without it the add button is
        // hidden.
        viewModel.workItemDetailWithPermission.observe(viewLifecycleOwner) { (_, canEdit) ->
            binding.add.visibility = if (canEdit) View.VISIBLE else View.GONE
        }
        // The click listener is replaced whenever the type list changes, so the panel shows the
        // latest types. Until types arrive, this fragment sets no listener on the button.
        viewModel.workItemTypes.observe(viewLifecycleOwner) { types ->
            binding.add.setOnClickListener {
                // Clearing first keeps a reopened panel from stacking a second set of type rows.
                binding.addRelationBy.removeAllViews()
                types.forEach { addTypeRow(it) }
                binding.addDialog.expand(24.dp().toFloat())
            }
        }
        viewModel.children.observe(viewLifecycleOwner) { workItems ->
            binding.count.text = String.format(R.string.child_work_item_count.stringRes(), workItems.size)
            with(binding.recyclerView) {
                // The list is rebuilt from scratch on every value. Each row's callback captures
                // its own work item.
                data.clear()
                workItems.forEach { fullWorkItem ->
                    data.add(AssociatedWorkItemDefinition(fullWorkItem.workItem, fullWorkItem.properties) { anchor, _, itemDefinition ->
                        if (viewModel.workItemDetailWithPermission.value?.second != true) return@AssociatedWorkItemDefinition
                        AssociatedActionDialogFragment().apply {
                            pageItemDefinition = itemDefinition as AssociatedWorkItemDefinition
                            actions = arrayListOf(
                                DialogAction(
                                    id = R.id.detach,
                                    icon = R.drawable.icon_delete_relation.drawableRes()?.also {
                                        // mutate gives this drawable its own state, so the red
                                        // tint does not spread to other users of the same
                                        // resource.
                                        it.mutate()
                                        it.setTint(R.color.red.colorRes())
                                    },
                                    title = R.string.menu_item_detach_work_item.stringRes()
                                )
                            )
                            // Every action closes the menu, but only detach calls the view model.
                            onActionListener = { id ->
                                if (id == R.id.detach) viewModel.detachAssociatedWorkItem(fullWorkItem.workItem.id)
                                dismiss()
                            }
                        }.show(this@AssociatedWorkItemFragment, anchor)
                    })
                }
                // Emptiness is checked after the rebuild, so zero associated items shows the empty
                // view.
                setLoadingState(if (data.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        viewModel.isDetachSuccess.observe(viewLifecycleOwner) {
            // Only true reloads the list. False or null leaves it as it was.
            if (it == true) viewModel.getAssociatedWorkItems()
        }
    }

    /**
     * Builds one panel row for a work item type and appends it to the panel.
     */
    private fun addTypeRow(type: WorkItemType) {
        val row = ItemAddRelationTypeBinding.inflate(layoutInflater)
        row.icon.gone()
        row.title.text = type.name
        row.root.setOnClickListener {
            // Stored before the dialog opens, keyed by the work item id that the dialog also
            // receives. Its callback reloads the associated list. A work item that is not loaded
            // yet gives an empty project id.
            childSelectorMap[detailViewModel.workItemId] = ChildItemAddSelectorAdapter(
                projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId ?: "",
                workItemType = type.id.toString()
            ) { viewModel.getAssociatedWorkItems() }
            // The tag joins the work item id and this class name, so each detail screen's dialog
            // gets its own tag.
            AssociatedChildWorkItemDialogFragment().apply {
                arguments = AddChildDialogFragmentArgs(name = type.name, workItemId = detailViewModel.workItemId).toBundle()
                show(this@AssociatedWorkItemFragment, "${detailViewModel.workItemId}_AssociatedWorkItemFragment", false)
            }
            // Once a type is chosen, the panel is emptied and closed.
            binding.addRelationBy.removeAllViews()
            binding.addDialog.close()
        }
        // Each row is full width and 48 dp high.
        binding.addRelationBy.addView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp()))
    }
}
