/*
 * Shows one kanban board column and its inline form for adding a work item, both backed by a
 * KanbanBoardViewModel held in the enclosing project fragment's ViewModel store, so the board's
 * state outlives this fragment's view. That board model is built from the project-scoped
 * ProjectViewModel and KanbanViewModel plus the navigation arguments. onViewCreated styles the
 * halves of a split entry and wires the form: the create button, the title field, and a type
 * picker that morphs out of the type chip. The recycler's data is replaced from the board's
 * workItems LiveData, and an adapter callback scrolls to a newly created item once it has arrived.
 */
package com.evrovik.agile.project.components.kanban

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentKanbanBoardBinding
import com.evrovik.agile.databinding.ItemCreateWorkItemTypeBinding
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.smoothScrollToBottom
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.registerAdapterUpdateCallback

class KanbanBoardFragment : Fragment() {
    private val args by navArgs<KanbanBoardFragmentArgs>()
    private val binding by FragmentViewBindingProperty(FragmentKanbanBoardBinding::class.java, null)

    private val projectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    /**
     * With a sceneId the KanbanViewModel is stored under that key, so each scene gets its own
     * instance; without one, the default key is shared by every board that has no scene.
     */
    private val kanbanViewModel by lazy {
        val provider = ViewModelProvider(findProjectFragment())
        args.sceneId?.let { provider.get(it, KanbanViewModel::class.java) }
            ?: provider.get(KanbanViewModel::class.java)
    }

    /**
     * The factory runs only when no model exists yet under the key; later lookups return the
     * stored instance. For example, a null sceneId, entry id 7 and status COMPLETED give the key
     * "null_7_COMPLETED".
     */
    private val viewModel by lazy {
        // One board view model per scene, kanban entry and entry status
        val key = "${args.sceneId}_${args.kanbanEntry.id}_${args.kanbanEntryStatus}"
        ViewModelProvider(
            findProjectFragment(),
            object : ViewModelProvider.Factory {
                // The cast is unchecked because the factory ignores modelClass and always builds a
                // KanbanBoardViewModel.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KanbanBoardViewModel(
                        projectViewModel,
                        kanbanViewModel,
                        args.kanbanEntry,
                        args.kanbanEntryStatus
                    ) as T
            }
        ).get(key, KanbanBoardViewModel::class.java)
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
        // A split entry gets mirrored padding and a mirrored title background for its UNCOMPLETED
        // and COMPLETED statuses, and both show a status label. Only COMPLETED hides the title,
        // and any other status leaves the layout unchanged.
        if (args.kanbanEntry.isSplit) {
            when (args.kanbanEntryStatus) {
                KanbanEntryStatus.UNCOMPLETED -> {
                    binding.root.setPadding(dp(5), 0, 0, 0)
                    binding.titleLayout.setBackgroundResource(R.drawable.bg_kanban_board_left_corner_circle)
                    binding.dottedLine.visible()
                    binding.entryStatus.visible()
                    binding.entryStatus.text =
                        getString(R.string.entry_status_uncompleted)
                }
                KanbanEntryStatus.COMPLETED -> {
                    binding.root.setPadding(0, 0, dp(5), 0)
                    binding.titleLayout.setBackgroundResource(R.drawable.bg_kanban_board_right_corner_circle)
                    binding.title.gone()
                    binding.entryStatus.visible()
                    binding.entryStatus.text =
                        getString(R.string.entry_status_completed)
                }
                else -> {
                }
            }
        }

        binding.newWorkItemSure.cornerRadius(dp(8))

        // Opens the keyboard and swaps the create button for the title field and action row. The
        // recycler scrolls to the bottom on keyboard changes, so the last items stay in view above
        // the keyboard.
        binding.createWorkItem.setOnClickListener {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
                0,
                0
            )

            binding.createWorkItem.gone()
            binding.newWorkItemTitle.visible()
            binding.newWorkItemAction.visible()
            binding.recyclerView.apply {
                doOnImeChanged { smoothScrollToBottom() }
            }
            binding.newWorkItemTitle.requestFocus()

            // The default type is applied only when nothing is selected, so an earlier choice
            // survives closing and reopening the form.
            if (viewModel.selectedNewWorkItemType.value == null) {
                viewModel.setDefaultSelectedNewWorkItemType()
            }
        }

        binding.newWorkItemCancel.setOnClickListener {
            binding.createWorkItem.visible()
            binding.newWorkItemTitle.gone()
            binding.newWorkItemAction.gone()
            // The keyboard is hidden through the insets controller of the title field, which still
            // has focus at this point.
            ViewCompat.getWindowInsetsController(binding.newWorkItemTitle)?.hide(WindowInsetsCompat.Type.ime())
        }

        binding.newWorkItemSure.setOnClickListener {
            // The title is passed unchanged, and the field is cleared only after the new item
            // shows up in the adapter callback below.
            viewModel.createNewWorkItem(binding.newWorkItemTitle.text.toString())
        }

        // The button is disabled only while the value is true; null and false both enable it.
        viewModel.creatingWorkItem.observe(viewLifecycleOwner) { creating ->
            binding.newWorkItemSure.isEnabled = creating != true
        }

        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.title.text = title
        }

        viewModel.dod.observe(viewLifecycleOwner) { dod ->
            if (dod.isNullOrEmpty()) {
                binding.dod.gone()
            } else {
                binding.dod.visible()
                // The listener is replaced on every emission, so the dialog always shows the
                // latest definition-of-done text.
                binding.dod.setOnClickListener {
                    MaterialAlertDialogBuilder(requireContext()).setMessage(dod).show()
                }
            }
        }

        binding.recyclerView.bind(viewModel, this)

        // Runs after each adapter update. The pending id is cleared only when it matches the last
        // item's id, so the scroll and field reset happen once. If the new item is not last, the
        // id stays pending.
        binding.recyclerView.registerAdapterUpdateCallback {
            val addedNewWorkItemId = viewModel.addedNewWorkItemId.value

            if (addedNewWorkItemId != null) {
                val addedWorkItem = viewModel.workItems.value?.lastOrNull()?.workItem
                if (addedWorkItem?.id == addedNewWorkItemId) {
                    viewModel.addedNewWorkItemId.value = null
                    binding.recyclerView.smoothScrollToBottom()
                    binding.newWorkItemTitle.setText(null)
                }
            }
        }

        viewModel.selectedNewWorkItemType.observe(viewLifecycleOwner) { type ->
            binding.newWorkItemType.text = type?.name
        }

        val shapeModel = ShapeAppearanceModel.Builder().setAllCornerSizes(AbsoluteCornerSize(
            dp(8).toFloat()
        )).build()

        // Morphs the type chip into the type menu and back
        val expand = { startView: View, endView: View ->
            MaterialContainerTransform().apply {
                this.startView = startView
                this.endView = endView
                addTarget(endView)
                startShapeAppearanceModel = shapeModel
                endShapeAppearanceModel = shapeModel
                scrimColor = Color.TRANSPARENT
            }
        }

        // The menu is rebuilt on every open from the kanban's workItemTypeIds, in that order. Ids
        // missing from the project's type map are skipped, and an empty or null id list gives an
        // empty menu.
        binding.newWorkItemType.setOnClickListener {
            binding.newWorkItemSelectType.removeAllViews()

            projectViewModel.getAllWorkItemTypesMap().let { allWorkItemTypeMap ->
                kanbanViewModel.kanbanInfo.value?.workItemTypeIds?.forEach { id ->
                    allWorkItemTypeMap[id]?.let { workItemType ->
                        val typeBinding = ItemCreateWorkItemTypeBinding.inflate(layoutInflater)
                        workItemType.getIcon()?.let { typeBinding.icon.setImageResource(it) }
                        typeBinding.title.text = workItemType.name

                        // The check mark is set from equality with the current selection.
                        // Unchecked rows use invisible rather than gone, so they keep the same
                        // width as the checked row.
                        if (workItemType == viewModel.selectedNewWorkItemType.value) {
                            typeBinding.checked.visible()
                        } else {
                            typeBinding.checked.invisible()
                        }

                        // Choosing a type stores it and then reuses the space view's click handler
                        // to collapse the menu back into the chip.
                        typeBinding.root.setOnClickListener {
                            viewModel.setSelectedNewWorkItemType(workItemType)
                            binding.newWorkItemSpace.performClick()
                        }

                        binding.newWorkItemSelectType.addView(
                            typeBinding.root,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48))
                        )
                    }
                }
            }

            // The transition is started before the visibility changes, so the container transform
            // animates from the chip to the menu's scroll container.
            TransitionManager.beginDelayedTransition(
                binding.root,
                expand(
                    binding.newWorkItemType,
                    binding.newWorkItemSelectTypeScroll
                )
            )
            binding.newWorkItemTypeSelector.visible()
            binding.newWorkItemType.gone()
        }

        // Runs the same transform in reverse, from the menu back to the chip.
        binding.newWorkItemSpace.setOnClickListener {
            TransitionManager.beginDelayedTransition(
                binding.root,
                expand(
                    binding.newWorkItemSelectTypeScroll,
                    binding.newWorkItemType,
                )
            )
            binding.newWorkItemType.visible()
            binding.newWorkItemTypeSelector.gone()
        }

        viewModel.workItems.observe(viewLifecycleOwner, { list ->
            if (binding.recyclerView.childCount == 0) {
                TransitionManager.beginDelayedTransition(
                    binding.root
                )
            }
            // The whole list is rebuilt and then redrawn with notifyChanged. Each entry is wrapped
            // in a KanbanWorkItemViewModel made from its work item and properties.
            binding.recyclerView.data.clear()
            list.forEach {
                binding.recyclerView.data.add(KanbanWorkItemViewModel(it.workItem, it.properties))
            }
            binding.recyclerView.notifyChanged()
        })
    }
}
