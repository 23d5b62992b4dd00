/*
 * Shows a work item's related work items, grouped by relation type, inside the work item detail.
 * Both view models come from the WorkItemDetailFragment's store, the relation one built from the
 * detail's. The relations are requested again every time the view is created. Each non-empty group
 * becomes a title row followed by its items. The add panel lists every WorkItemRelationType, and
 * choosing one opens a multi-select of work items whose ids are submitted with that type's value.
 * RelationPagerActionDialogFragment reuses the tapped row's definition to draw its header.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentChildrenPagerBinding
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemRelationType
import com.evrovik.agile.selectMultiWorkItem
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The relation tab of a work item: its related work items under one title a relation type; the
 * add button picks a relation type, then the work items to relate; a long press detaches one.
 */
class RelationPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentChildrenPagerBinding::class.java, null)

    /**
     * The default factory returns the WorkItemDetailViewModel the detail screen already keeps in
     * its store.
     */
    private val detailViewModel: WorkItemDetailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }

    /**
     * Created once per detail fragment store from detailViewModel.
     */
    private val viewModel: RelationPagerViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = RelationPagerViewModel(detailViewModel) as T
        })[RelationPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@RelationPagerFragment)
            // Stays in the loading state until the first groups value arrives.
            initLoadingState(LoadingState.LOADING)
        }
        binding.add.text = R.string.add_relation_work_item.stringRes()
        // The add button follows the permission stream and is hidden whenever it is false.
        viewModel.permission.observe(viewLifecycleOwner) { permitted ->
            binding.add.visibility = if (permitted) View.VISIBLE else View.GONE
        }
        binding.add.setOnClickListener {
            // Clearing first keeps a reopened panel from stacking a second set of rows.
            binding.addRelationBy.removeAllViews()
            // The rows come from the enum's fixed values, so the panel works before any relation
            // data loads.
            WorkItemRelationType.values().forEach { addRelationTypeRow(it) }
            binding.addDialog.expand(24.dp().toFloat())
        }
        // The count sums all groups, empty ones included, while the list skips empty groups so
        // that no title appears without items. Groups of 2, 0 and 3 items give a count of 5 and
        // two titled sections.
        viewModel.workItemRelationGroups.observe(viewLifecycleOwner) { groups ->
            binding.count.text = String.format(R.string.relation_work_item_count.stringRes(), groups.sumOf { it.workItemWithPropsList.size })
            with(binding.recyclerView) {
                data.clear()
                groups.filter { it.workItemWithPropsList.isNotEmpty() }.forEach { group ->
                    data.add(RelationTitleItemDefinition(group.type) { })
                    group.workItemWithPropsList.forEach { pair ->
                        data.add(RelationWorkItemItemDefinition(group.type, pair) { relationId, rowView, itemDefinition ->
                            showItemMenu(relationId, rowView, itemDefinition)
                        })
                    }
                }
                // Checked after the rebuild, so groups that are all empty show the empty view.
                setLoadingState(if (data.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Requested on every view creation, even when the shared view model already holds groups.
        viewModel.getRelationWorkItems()
    }

    private fun addRelationTypeRow(type: WorkItemRelationType) {
        val row = ItemAddRelationTypeBinding.inflate(layoutInflater)
        // type.color is applied directly as the icon's background color.
        row.icon.setBackgroundColor(type.color)
        row.title.text = type.title
        row.root.setOnClickListener {
            // The panel is emptied and closed before the selector opens.
            binding.addRelationBy.removeAllViews()
            binding.addDialog.close()
            // The selector gets a loader that forwards its query to the view model as a mutable
            // map. On confirmation, only the picked work item ids and this type's value are
            // submitted.
            selectMultiWorkItem(findNavController(), true, { viewModel.getWorkItems(it.toMutableMap()) }) { workItems ->
                viewModel.submitRelationWorkItems(type.value, workItems.map { it.workItem.id })
            }
        }
        binding.addRelationBy.addView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp()))
    }

    private fun showItemMenu(relationId: String, rowView: View, itemDefinition: ItemDefinition) {
        // Unless the permission value is true, including while it is still null, no menu opens.
        if (viewModel.permission.value != true) return
        RelationPagerActionDialogFragment().apply {
            pageItemDefinition = itemDefinition
            actions = arrayListOf(
                DialogAction(
                    id = R.id.detach,
                    icon = R.drawable.icon_delete_relation.drawableRes()?.also {
                        // mutate gives this drawable its own state before tinting, so the red tint
                        // stays on this icon alone.
                        it.mutate()
                        it.setTint(R.color.red.colorRes())
                    },
                    title = R.string.menu_item_detach_work_item.stringRes()
                )
            )
            // Every action closes the menu, but only detach sends the relation id to the view
            // model.
            onActionListener = { id ->
                if (id == R.id.detach) viewModel.detachRelationWorkItem(relationId)
                dismiss()
            }
        }.show(this, rowView)
    }
}

/** The detach menu of a related work item, headed by the item's own row. */
class RelationPagerActionDialogFragment : ActionDialogFragment() {
    /**
     * Set before the dialog is shown. When it is null, the dialog has no title view.
     */
    var pageItemDefinition: ItemDefinition? = null

    /**
     * Builds a fresh view from the row's definition and binds it, so the header mirrors the tapped
     * row.
     */
    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? =
        pageItemDefinition?.run { viewCreator()(dialog).also { bind(it) } }
}
