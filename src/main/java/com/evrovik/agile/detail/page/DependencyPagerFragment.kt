/*
 * Shows a work item's dependencies as a grouped list, and lets the user attach or detach them.
 * Both view models are scoped to the enclosing WorkItemDetailFragment, so the DependencyViewModel
 * built from the detail view model outlives this fragment's view and is shared through the parent.
 * Each emission of dependency groups rebuilds the recycler data as a title row followed by its
 * dependency rows. The add button fills a sheet with a pre row and a post row; each row opens a
 * multi-select picker whose chosen ids go back to the view model. Top-level helpers supply row
 * views, padding and a per-type date check.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentChildrenPagerBinding
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.Dependency
import com.evrovik.agile.model.data.DependencyTaskType
import com.evrovik.agile.selectMultiWorkItem
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The dependency tab of a work item: its pre and post dependencies under their group titles; the
 * add button picks pre or post, then the work items; a long press on a dependency detaches it.
 */
class DependencyPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentChildrenPagerBinding::class.java, null)

    private val detailViewModel: WorkItemDetailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }

    /**
     * The factory reads detailViewModel, so that model is resolved first; the provider reuses an
     * existing DependencyViewModel in the parent's store, so the factory runs at most once per
     * parent.
     */
    private val viewModel: DependencyViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DependencyViewModel(detailViewModel) as T
        })[DependencyViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@DependencyPagerFragment)
            // Stays in loading until the first dependency emission sets EMPTY or SUCCESS.
            initLoadingState(LoadingState.LOADING)
        }
        binding.add.text = R.string.add_dependency_work_item.stringRes()
        viewModel.permission.observe(viewLifecycleOwner) { permitted ->
            binding.add.visibility = if (permitted) View.VISIBLE else View.GONE
        }
        binding.add.setOnClickListener {
            // Clears rows from an earlier tap so repeated taps do not stack duplicate pre and post
            // rows.
            binding.addRelationBy.removeAllViews()
            // The flag is 1 for pre and 0 for post, and is passed unchanged to both the query and
            // the submit call.
            addDependencyRow(R.string.pre_dependency.stringRes(), 1)
            addDependencyRow(R.string.post_dependency.stringRes(), 0)
            binding.addDialog.expand(24.dp().toFloat())
        }
        // The count sums children over every group, including empty groups that get no title
        // below; groups with 2 and 0 children show a count of 2 and one title.
        viewModel.dependencies.observe(viewLifecycleOwner) { groups ->
            binding.count.text = String.format(R.string.dependency_work_item_count.stringRes(), groups.sumOf { it.children.size })
            with(binding.recyclerView) {
                data.clear()
                groups.filter { it.children.isNotEmpty() }.forEach { group ->
                    data.add(DependencyTitleItemDefinition(group.groupName, group.groupField))
                    group.children.forEach { dependency ->
                        data.add(DependencyItemDefinition(dependency) {
                            // Permission is read again at press time, because it can change after
                            // the row was bound.
                            if (viewModel.permission.value == true) {
                                // For a pre dependency the other work item is the target,
                                // otherwise the origin.
                                val originOrTargetId = if (dependency.isPre) dependency.targetId else dependency.originId
                                viewModel.detachDependencyWorkItem(dependency.id, originOrTargetId, dependency.relationId)
                            }
                        })
                    }
                }
                // EMPTY only when no group has children, since titles are added only for non-empty
                // groups.
                setLoadingState(if (data.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                // The data list is edited in place, so the adapter must be told to refresh.
                notifyChanged()
            }
        }
    }

    private fun addDependencyRow(title: String, isPre: Int) {
        val row = ItemAddRelationTypeBinding.inflate(layoutInflater)
        row.icon.gone()
        row.title.text = title
        row.root.setOnClickListener {
            binding.addRelationBy.removeAllViews()
            // The sheet is emptied and closed before navigating to the picker.
            binding.addDialog.close()
            // Null filter values are dropped so the cast to Map<String, Any> holds; picked work
            // items are reduced to their ids before submitting.
            selectMultiWorkItem(findNavController(), true, { query ->
                @Suppress("UNCHECKED_CAST")
                viewModel.getAttachDependencyWorkItems(query.filterValues { it != null } as Map<String, Any>, isPre)
            }) { workItems ->
                viewModel.submitDependencyWorkItems(isPre, workItems.map { it.workItem.id })
            }
        }
        // Rows get full width and a fixed height of 48dp.
        binding.addRelationBy.addView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp()))
    }
}

/** One dependency: its identifier and title, and the kind of dependency; a long press detaches it. */
private class DependencyItemDefinition(private val dependency: Dependency, private val onLongClick: () -> Unit) : ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View = { it.getDependencyTaskTypeView() }

    /**
     * The whole dependency is the content, so any change to it rebinds the row, while the id key
     * keeps the row matched across rebuilds.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(dependency))

    override fun key(): Any = dependency.id

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title).text = "${dependency.wholeIdentifier} ${dependency.title}"
        // The type label is blank when no DependencyTaskType has a matching id.
        itemView.findViewById<TextView>(R.id.type).text =
            DependencyTaskType.values().firstOrNull { it.id == dependency.dependencyType }?.title ?: ""
        itemView.setTopOrBottomLocationPadding(dependency.isPre)
        itemView.setOnLongClickListener { onLongClick(); true }
    }
}

fun ViewGroup.getDependencyTitleTypeView(): View = LayoutInflater.from(context).inflate(R.layout.item_dependency_title, this, false)

fun ViewGroup.getDependencyTaskTypeView(): View = LayoutInflater.from(context).inflate(R.layout.item_dependency_type, this, false)

fun View.setTopOrBottomLocationPadding(isPre: Boolean) {
    // Pre rows get 12dp top and 6dp bottom, post rows the reverse.
    if (isPre) setPadding(0, dp(12), 0, dp(6)) else setPadding(0, dp(6), 0, dp(12))
}

// Compares the item's dates with the parent's according to the dependency type; unknown types yield true.
fun checkDependencyIsBlock(
    isPre: Boolean,
    dependencyType: Int,
    parentStart: Long,
    parentDue: Long,
    itemStart: Long,
    itemDue: Long
) = when (dependencyType) {
    DependencyTaskType.START_AFTER_START.id -> {
        if (isPre) itemStart <= parentStart else itemStart >= parentStart
    }
    DependencyTaskType.END_AFTER_START.id -> {
        // For pre, the item's start is compared with the parent's due date; for post, the item's
        // due date with the parent's start.
        if (isPre) itemStart <= parentDue else itemDue >= parentStart
    }
    DependencyTaskType.START_AFTER_END.id -> {
        // Comparisons are strict here, but both dates being 0 also counts as true: post with
        // itemStart 0 and parentDue 0 is true, while itemStart 0 and parentDue 5 is false.
        if (isPre) itemDue < parentStart || itemDue == 0L && parentStart == 0L
        else itemStart > parentDue || itemStart == 0L && parentDue == 0L
    }
    DependencyTaskType.END_AFTER_END.id -> {
        if (isPre) itemDue <= parentDue else itemDue >= parentDue
    }
    else -> true
}
