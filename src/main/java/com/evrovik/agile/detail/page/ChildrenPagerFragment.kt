/*
 * Shows the children of the work item open in the enclosing WorkItemDetailFragment, with a count
 * header and an add button whose label and behaviour depend on the parent's type. Both view models
 * are fetched from that ancestor's store, so this page shares state with the detail screen.
 * LiveData observers set up in onViewCreated drive the list, the count, the add button and the
 * reload after a detach. Adding a child first stores a ChildItemAddSelectorAdapter in
 * childSelectorMap under the parent id, then shows RelationChildDialogFragment. Long-pressing a
 * row opens a detach menu through initItemMenu.
 */
package com.evrovik.agile.detail.page

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentChildrenPagerBinding
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.project.AddChildDialogFragmentArgs
import com.evrovik.agile.project.ChildItemAddSelectorAdapter
import com.evrovik.agile.project.childSelectorMap
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.DialogAction
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.json.JsonDsl
import org.json.JSONArray
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class ChildrenPagerFragment : Fragment() {

    private val binding: FragmentChildrenPagerBinding by FragmentViewBindingProperty(
        FragmentChildrenPagerBinding::class.java,
        null
    )
    /**
     * Scoped to the WorkItemDetailFragment ancestor rather than to this page, so every caller
     * using that owner gets the same instance; the cast fails if the ancestor is of another class.
     */
    internal val detailViewModel: WorkItemDetailViewModel by lazy {
        val owner = requireFindParentFragment(WorkItemDetailFragment::class.java) as WorkItemDetailFragment
        ViewModelProvider(owner).get(WorkItemDetailViewModel::class.java)
    }

    /**
     * The factory runs only when the ancestor's store holds no ChildrenPagerViewModel yet, and it
     * hands the shared detail view model to the new instance; later lookups return the stored one.
     */
    internal val viewModel: ChildrenPagerViewModel by lazy {
        val owner = requireFindParentFragment(WorkItemDetailFragment::class.java) as WorkItemDetailFragment
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChildrenPagerViewModel(detailViewModel) as T
        }).get(ChildrenPagerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.recyclerView) {
            // The empty and failure views are chosen from the loading state that the children
            // observer sets.
            bind(viewModel, fragment = this@ChildrenPagerFragment, config = Config().apply {
                emptyViewCreator = emptyViewCreator()
                failureViewCreator = failureViewCreator()
            })
            initLoadingState()
        }
        // hasValue starts from the edit permission and is cleared below when the item already has
        // parents, so the add button shows only for an editable item that has no parent.
        viewModel.workItemDetailWithPermission.observe(viewLifecycleOwner) { (workItem, canEdit) ->
            var hasValue = canEdit
            // The parsed type is cached back on the property; a missing or unparsable "type" falls
            // back to EPIC.
            val type = workItem.properties.getByKey("type")?.let { property ->
                property.value?.let { value ->
                    property.parseValue(value, WorkItemType::class)
                        .also { property.parsedValue = it } as? WorkItemType
                }
            } ?: WorkItemType.EPIC
            workItem.properties.getByKey("value")?.value?.let { value ->
                Parser(ParserData(JsonDsl(), value)).apply {
                    "parent_ids".compareTo {
                        // Only a JSONArray with at least one element hides the button; an empty
                        // array or any other value leaves hasValue unchanged.
                        if (this is JSONArray && length() != 0) {
                            hasValue = false
                        }
                    }
                }
            }

            with(binding.add) {
                visibility = if (hasValue) View.VISIBLE else View.GONE
                // Each type offers the next level down: an epic adds features, a feature adds
                // stories, a story chooses between task and bug, and tasks, bugs and affairs
                // cannot add children.
                when (type.id) {
                    WorkItemType.EPIC.id -> {
                        binding.add.text = R.string.add_epic.stringRes()
                        setOnClickListener {
                            val name = WorkItemType.FEATURE.name
                            // The adapter has to be registered under the parent id before the
                            // dialog opens. Its submit callback reloads this page's children after
                            // a child is added.
                            childSelectorMap[detailViewModel.workItemId] = ChildItemAddSelectorAdapter(
                                projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId
                                    ?: "", workItemType = WorkItemType.FEATURE.id.toString(),
                                submitCallback = { viewModel.getChildren() }
                            )
                            RelationChildDialogFragment().apply {
                                arguments = AddChildDialogFragmentArgs(
                                    name = name,
                                    workItemId = detailViewModel.workItemId
                                ).toBundle()
                                // The tag combines the parent id with the class name of the
                                // fragment that hosts the clicked view.
                                show(
                                    it.findFragment<Fragment>(),
                                    "${detailViewModel.workItemId}_${
                                        it.findFragment<Fragment>()::class.simpleName
                                    }",
                                    false
                                )

                            }
                        }
                    }
                    WorkItemType.FEATURE.id -> {
                        binding.add.text = R.string.add_feature.stringRes()
                        setOnClickListener {
                            childSelectorMap[detailViewModel.workItemId] = ChildItemAddSelectorAdapter(
                                projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId
                                    ?: "", workItemType = WorkItemType.STORY.id.toString(),
                                submitCallback = { viewModel.getChildren() }
                            )
                            RelationChildDialogFragment().apply {
                                arguments = AddChildDialogFragmentArgs(
                                    name = WorkItemType.STORY.name,
                                    workItemId = detailViewModel.workItemId
                                ).toBundle()
                                show(
                                    it.findFragment<Fragment>(),
                                    "${detailViewModel.workItemId}_${
                                        it.findFragment<Fragment>()::class.simpleName
                                    }",
                                    false
                                )
                            }
                        }
                    }
                    WorkItemType.STORY.id -> {
                        binding.add.text = R.string.add_child_work_item.stringRes()
                        setOnClickListener {
                            // Rows are cleared first so that opening the menu again does not stack
                            // duplicate entries.
                            binding.addRelationBy.removeAllViews()
                            loadAddDialogLayout(WorkItemType.TASK)
                            loadAddDialogLayout(WorkItemType.BUG)
                            binding.addDialog.expand(24.dp().toFloat())
                        }
                    }
                    // These types hide the button even when hasValue is true, and also hide the
                    // add menu.
                    WorkItemType.TASK.id, WorkItemType.BUG.id, WorkItemType.AFFAIRS.id -> {
                        this.gone()
                        binding.addRelationBy.gone()
                        binding.addDialog.gone()
                    }
                    else -> {
                    }
                }
                // Runs after the when, so a type in the phase group always shows the plan label,
                // whichever branch ran.
                if (type.group == WorkItemType.PHASE.group) {
                    binding.add.text = R.string.add_child_plan.stringRes()
                }

            }
        }

        // Reads the type again from the detail view model and asserts its value is present, so
        // children must not arrive before the work item is loaded.
        viewModel.children.observe(viewLifecycleOwner) { value ->
            val itemType =
                detailViewModel.workItemWithProps.value!!.properties.getByKey("type")?.let { property ->
                    property.value?.let { json ->
                        property.parseValue(json, WorkItemType::class)
                            .also { property.parsedValue = it } as? WorkItemType
                    }
                } ?: WorkItemType.EPIC
            // Only the format string changes between plan and work-item wording; both take the
            // child count, so three children give the chosen string formatted with 3.
            if (itemType.group == WorkItemType.PHASE.group) {
                binding.count.text = String.format(
                    R.string.child_plan_count.stringRes(), value.size
                )
            } else {
                binding.count.text = String.format(
                    R.string.child_work_item_count.stringRes(), value.size
                )
            }
            with(binding.recyclerView) {
                // The empty branch only switches the state and does not clear data.
                if (value.isEmpty()) {
                    setLoadingState(LoadingState.EMPTY)
                } else {
                    // The list is rebuilt in full on each emission. Each row's long press routes
                    // to initItemMenu.
                    data.clear()
                    for (props in value) {
                        data.add(
                            ChildrenPagerItemDefinition(
                                workItem = props.workItem,
                                properties = props.properties,
                                onLongClick = { workItemId, rootView, type, itemDefinition ->
                                    initItemMenu(workItemId, rootView, type, itemDefinition)
                                }
                            )
                        )
                    }
                    setLoadingState(LoadingState.SUCCESS)
                }
                notifyChanged()
            }
        }
        // Dismisses the toast that initItemMenu showed before detaching. The list is reloaded only
        // when the result is true.
        viewModel.isDetachSuccess.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            if (it == true) {
                viewModel.getChildren()
            }
        }
        // Which observer runs last decides the add button's label and click listener, because this
        // one overwrites what the type-based branch set.
        viewModel.workItemTypes.observe(viewLifecycleOwner) { types ->
            if (types.isEmpty()) {
                return@observe
            }
            // The final label comes from the last type in the list. For example, [phase-group
            // type, TASK] ends on the work-item label, while [TASK, phase-group type] ends on the
            // plan label.
            for (itemType in types) {
                if (itemType.group == WorkItemType.PHASE.group) {
                    binding.add.text = R.string.add_child_plan.stringRes()
                    continue
                }
                binding.add.text = R.string.add_child_work_item.stringRes()
            }

            // Unlike the story branch, this menu lists every type that was received.
            binding.add.setOnClickListener {
                binding.addRelationBy.removeAllViews()
                for (type in types) {
                    loadAddDialogLayout(type)
                }
                binding.addDialog.expand(24.dp().toFloat())
            }
        }
    }

    /**
     * Builds one row of the add menu and appends it to addRelationBy. Callers clear that container
     * before adding rows.
     */
    private fun loadAddDialogLayout(type: WorkItemType) {
        val addType = ItemAddRelationTypeBinding.inflate(layoutInflater)
        addType.icon.gone()
        // The title is made of a small spacer, the type's icon glyph, two spaces and the type
        // name.
        addType.title.text = SpannableStringBuilder().apply {
            append(addSpaceText())
            val requirementIcon = SpannableString(type.getIconUnicode()).apply {
                // The glyph from getIconUnicode is drawn with the iconfont.ttf asset font, which
                // is loaded again for every row built.
                setSpan(
                    CompactTypefaceSpan(
                        Typeface.createFromAsset(binding.add.context.assets, "iconfont.ttf")
                    ),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(type.color.toColor()),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(requirementIcon)
            append("  ")
            append(type.name)
        }
        // Clicking a row registers the adapter for that type and opens the add dialog, just as the
        // epic and feature branches do. It then empties and closes the menu, so a reopened menu is
        // rebuilt from scratch.
        addType.root.setOnClickListener {
            childSelectorMap[detailViewModel.workItemId] = ChildItemAddSelectorAdapter(
                projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId
                    ?: "", workItemType = type.id.toString(),
                submitCallback = { viewModel.getChildren() }
            )
            RelationChildDialogFragment().apply {
                arguments = AddChildDialogFragmentArgs(
                    name = type.name, workItemId = detailViewModel.workItemId
                ).toBundle()
                show(
                    it.findFragment<Fragment>(),
                    "${detailViewModel.workItemId}_${
                        it.findFragment<Fragment>()::class.simpleName
                    }",
                    false
                )
            }
            binding.addRelationBy.removeAllViews()
            binding.addDialog.close()
        }
        // Each row fills the width and is 48dp tall.
        binding.addRelationBy.addView(
            addType.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp())
        )
    }

    // Narrow leading space placed before the type icon
    private fun addSpaceText() = " ".spannableString {
        // AbsoluteSizeSpan with dip set to true makes the single space 4dp in size.
        setSpan(AbsoluteSizeSpan(4, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The itemDefinition must be a ChildrenPagerItemDefinition, or the cast below throws.
     */
    internal fun initItemMenu(
        workItemId: String, rootView: View, type: WorkItemType, itemDefinition: ItemDefinition
    ) {
        // The returns below are inside the inline let, so they leave initItemMenu. No menu opens
        // when permission data is missing, editing is not allowed or the row is a task.
        viewModel.workItemDetailWithPermission.value?.let { (_, canEdit) ->
            if (!canEdit) {
                return
            }
            if (type.id == WorkItemType.TASK.id){
                return
            }
            val pagerActionDialog = ChildPagerActionDialogFragment().apply {
                pageItemDefinition = itemDefinition as ChildrenPagerItemDefinition
                actions = arrayListOf(
                    DialogAction(
                        id = R.id.detach,
                        icon = R.drawable.icon_delete_relation.drawableRes()?.also {
                            // mutate gives this drawable its own state, so the red tint does not
                            // spread to other users of the same resource.
                            it.mutate()
                            it.setTint(R.color.red.colorRes())
                        },
                        title = R.string.menu_item_detach_work_item.stringRes()
                    )
                )
                // Only the detach action triggers work: it shows the loading toast and asks the
                // view model to detach the child. Any action then closes the dialog.
                onActionListener = { action ->
                    if (action == R.id.detach) {
                        LoadingToast.show(this@ChildrenPagerFragment.context)
                        viewModel.detachChildrenWorkItem(workItemId)
                    }
                    dismiss()
                }

            }
            // The menu is anchored to the long-pressed row and hosted by the fragment that owns
            // that view.
            pagerActionDialog.show(rootView.findFragment<Fragment>(), rootView)
        }
    }

    /**
     * In this class, children are fetched only here, from the add-dialog submit callbacks and
     * after a successful detach.
     */
    override fun onResume() {
        super.onResume()
            // Children are reloaded on every resume.
            viewModel.getChildren()

    }


}
