/*
 * Edits a work-item filter in a bottom sheet. It reads a uuid from the arguments under KEY and
 * uses it to fetch a FilterAdapter from filterAdapterMap; that adapter supplies the chip maps, the
 * priority options, both locations and the callback for FilterBottomDialogViewModel. The chip maps
 * link generated view ids to domain objects in both directions: checked ids are turned into values
 * on confirm, and condition values decide which chips are checked. Observers on the view model
 * rebuild the priority chips, restore chip states from the current location and rebuild the
 * assignee row. The argument and the adapter entry must both exist before any lazy property is
 * first read.
 */
package com.evrovik.agile.project.action

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.evrovik.agile.R
import com.evrovik.agile.databinding.BottomDialogFilterBinding
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Priority
import com.evrovik.base.model.data.StateType
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.selectUsers
import com.evrovik.base.widgets.dialog.BottomDialogFragment2

class FilterBottomDialog : BottomDialogFragment2() {

    /**
     * Inflated once, on first access; the reset button gets a bottom system-bar margin only when
     * isLand is false.
     */
    private val binding: BottomDialogFilterBinding by lazy {
        BottomDialogFilterBinding.inflate(layoutInflater).apply {
            if (!isLand) {
                reset.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            }
        }
    }

    /**
     * Throws if the arguments lack KEY. Every adapter-backed property below depends on this
     * lookup.
     */
    internal val uuid: String by lazy {
        arguments?.getString(KEY) ?: throw Exception("can not find uuid")
    }

    /**
     * Throws when no adapter is registered under this uuid.
     */
    private val filterAdapter: FilterAdapter by lazy {
        filterAdapterMap[uuid] ?: throw Exception("can not find filterAdapter")
    }

    private val typeMap: Map<Int, WorkItemType> by lazy {
        filterAdapter.typeMap
    }

    /**
     * Mutable because the priority observer writes each newly generated chip id into it.
     */
    private val priorityMap: MutableMap<Int, Option> by lazy {
        filterAdapter.priorityMap
    }

    private val stateMap: Map<Int, StateType> by lazy {
        filterAdapter.stateMap
    }

    internal val priorityOptions: List<Option> by lazy {
        filterAdapter.priorityOptions
    }

    internal val originLocation: WorkItemLocation? by lazy {
        filterAdapter.originLocation
    }

    internal val currentLocation: WorkItemLocation? by lazy {
        filterAdapter.currentLocation
    }

    internal val callback: (WorkItemLocation) -> Unit by lazy {
        filterAdapter.callback
    }

    /**
     * The factory runs only when this dialog's ViewModelStore holds no instance yet. Otherwise the
     * existing view model is returned, with its original arguments.
     */
    internal val viewModel: FilterBottomDialogViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FilterBottomDialogViewModel(
                    originLocation,
                    currentLocation,
                    priorityOptions,
                    callback
                ) as T
        })[FilterBottomDialogViewModel::class.java]
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            close.setOnClickListener {
                this@FilterBottomDialog.dismiss()
            }
            reset.setOnClickListener {
                viewModel.reset()
                this@FilterBottomDialog.dismiss()
            }
            sure.setOnClickListener {
                // Each checked chip id is translated through its map, and ids with no entry become
                // 0 or "" rather than being dropped. For example, checked type chips [a, b] with
                // only a mapped give [typeOf(a).id, 0].
                viewModel.sure(
                    workItemTypeChipGroup.checkedChipIds.map { typeMap[it]?.id ?: 0 },
                    workItemPriorityChipGroup.checkedChipIds.map { priorityMap[it]?.id ?: "" },
                    workItemStateChipGroup.checkedChipIds.map { stateMap[it]?.key ?: 0 },
                )
                this@FilterBottomDialog.dismiss()
            }


            // Clearing the group first keeps repeated emissions from stacking duplicate chips.
            viewModel.priorityOptions.observe(viewLifecycleOwner) {
                workItemPriorityChipGroup.removeAllViews()
                it.forEach { option ->
                    val chip = layoutInflater.inflate(
                        R.layout.item_choice_chip,
                        workItemPriorityChipGroup,
                        false
                    ) as Chip
                    // The generated id is the key that later links this chip back to its option,
                    // both on confirm and when restoring checked state.
                    chip.id = View.generateViewId()
                    priorityMap[chip.id] = option
                    chip.text = option.text
                    // Option types other than HIGH, MIDDLE and LOW get no icon.
                    val icon = when (option.type) {
                        Priority.HIGH.type -> R.drawable.icon_priority_high
                        Priority.MIDDLE.type -> R.drawable.icon_priority_normal
                        Priority.LOW.type -> R.drawable.icon_priority_low
                        else -> null
                    }
                    icon?.let { iconRes ->
                        val drawable =
                            ContextCompat.getDrawable(chip.context, iconRes)?.mutate()?.also {
                                it.setTint(Color.parseColor(option.color))
                            }
                        chip.chipIcon = drawable
                    }
                    workItemPriorityChipGroup.addView(chip)
                }
            }

            // A null location leaves every chip as it is.
            viewModel.location.observe(viewLifecycleOwner) {
                it?.let {
                    // Ensures getUsers runs exactly once per emission; when the location has no
                    // assignee condition, it is called with an empty list.
                    var assigneeFetched = false
                    it.conditions.forEach {
                        when (it.propertyKey) {
                            "priority" -> {
                                // A chip is checked when the condition's values contain its option
                                // id. Ids with no matching view are skipped by the safe call.
                                priorityMap.forEach { (id, option) ->
                                    binding.root.findViewById<Chip>(id)?.isChecked =
                                        it.value.contains(option.id)
                                }
                            }
                            "assignee" -> {
                                @Suppress("UNCHECKED_CAST")
                                viewModel.getUsers(it.value as List<String>)
                                assigneeFetched = true
                            }
                            "state_type" -> {
                                // Matches each state chip by stateType.key against the condition
                                // values.
                                stateMap.forEach { (id, stateType) ->
                                    binding.root.findViewById<Chip>(id).isChecked =
                                        it.value.contains(stateType.key)
                                }
                            }
                            "type" -> {
                                // Matches each type chip by workItemType.id against the condition
                                // values.
                                typeMap.forEach { (id, workItemType) ->
                                    binding.root.findViewById<Chip>(id).isChecked =
                                        it.value.contains(workItemType.id)
                                }
                            }
                        }
                    }
                    if (!assigneeFetched) {
                        viewModel.getUsers(emptyList())
                    }
                }
            }

            viewModel.assignees.observe(viewLifecycleOwner) {
                // Removes the assignee views added by the previous emission, found through the ids
                // the Flow references, before new ones are added.
                workItemAssigneeFlow.referencedIds.forEach { referencedId ->
                    for (i in 0 until contentLayout.childCount) {
                        contentLayout.getChildAt(i)?.let {
                            if (it.id == referencedId) {
                                contentLayout.removeViewAt(i)
                                workItemAssigneeFlow.removeView(it)
                            }
                        }
                    }
                }

                // Each user view is added to contentLayout and also registered with the Flow,
                // which positions it. Its delete button undoes both and drops the user from the
                // view model.
                it.forEach { user ->
                    val binding = ItemRemovableUserBinding.inflate(layoutInflater)
                    binding.avatar.displayContent(user.displayName, user.avatar)
                    binding.name.text = user.displayName
                    binding.root.id = View.generateViewId()
                    // The local binding shadows the dialog's binding, so the dialog's binding is
                    // reached through the qualified this.
                    this@FilterBottomDialog.binding.contentLayout.addView(binding.root)
                    this@FilterBottomDialog.binding.workItemAssigneeFlow.addView(binding.root)
                    binding.delete.setOnClickListener {
                        this@FilterBottomDialog.binding.contentLayout.removeView(binding.root)
                        this@FilterBottomDialog.binding.workItemAssigneeFlow.removeView(binding.root)
                        viewModel.removeAssignee(user.id)
                    }
                }

                // A trailing add button, built from the same item layout with delete hidden. Its
                // corner radius is half the width of the dialog's root view.
                ItemRemovableUserBinding.inflate(layoutInflater).also {
                    it.add.visible()
                    it.add.cornerRadius(view.width / 2)
                    it.delete.invisible()
                    it.root.id = View.generateViewId()
                    this@FilterBottomDialog.binding.contentLayout.addView(it.root)
                    this@FilterBottomDialog.binding.workItemAssigneeFlow.addView(it.root)
                    it.add.setOnClickListener {
                        // Here it is the clicked view; findFragment resolves the fragment that
                        // owns it. The user picker opens seeded with the current assigneeIds, and
                        // its result goes to addAssignee.
                        it.findFragment<Fragment>()
                            .selectUsers(
                                viewModel.assigneeIds
                            ) {
                                viewModel.addAssignee(it)
                            }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Argument key under which the caller stores the uuid of the FilterAdapter to use.
         */
        const val KEY = "FilterBottomDialog.uuid"
    }
}
