/*
 * Shows one kanban board column, for a single entry and status, and lets the user quick-create
 * work items in it. Three view models are taken lazily from the store of the fragment returned by
 * findProjectFragment: a project model, a kanban model per scene, and a column model keyed by
 * scene, entry and status. The column model's factory passes quick-create actions on to the kanban
 * model. onViewCreated styles split columns, wires the inline creation form and the type picker,
 * and observes the column model's LiveData to fill the list. After an adapter update it scrolls to
 * the new item and clears the input when that item was just created.
 */
package com.evrovik.agile.project

import android.content.Context
import android.graphics.Rect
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
import androidx.navigation.navArgs
import androidx.transition.TransitionManager
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentKanbanBoardBinding
import com.evrovik.agile.databinding.ItemCreateWorkItemTypeBinding
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.smoothScrollToBottom
import com.evrovik.base.tools.sp
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.registerAdapterUpdateCallback

class KanbanBoardFragment : Fragment() {
    /**
     * Read first in onCreateView, whose only work is to return this binding's root.
     */
    private val binding: FragmentKanbanBoardBinding by FragmentViewBindingProperty(
        FragmentKanbanBoardBinding::class.java,
        null
    )

    private val args: KanbanBoardFragmentArgs by navArgs()

    /**
     * Scoped to the fragment from findProjectFragment, so every board column under that fragment
     * shares one instance.
     */
    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    private val kanbanViewModel: KanbanViewModel by lazy {
        // A sceneId becomes the store key, so each scene gets its own model. Without one, the
        // class's default key is used, and every scene-less board shares that model.
        val provider = ViewModelProvider(findProjectFragment())
        args.sceneId?.let { provider.get(it, KanbanViewModel::class.java) }
            ?: provider.get(KanbanViewModel::class.java)
    }

    // Keyed per scene, entry and status so each board column keeps its own view model
    private val viewModel: KanbanBoardViewModel by lazy {
        // Example: a null sceneId, an entry id of 7 and a status whose string form is COMPLETED
        // give "null_7_COMPLETED"; a null scene is written as the text "null".
        val key = "${args.sceneId}_${args.kanbanEntry.id}_${args.kanbanEntryStatus}"
        // Runs only when the store has no model under the key, so the args and defContent captured
        // here come from the fragment that first created this column's model.
        val initializer: () -> KanbanBoardViewModel = {
            KanbanBoardViewModel(
                args.setId,
                args.kanbanEntry,
                args.kanbanEntryStatus,
                kanbanViewModel.defContent
            ) { action ->
                if (action is KanbanAction.QuickCreateWorkItemsForUnmergedEntry) {
                    // Only QuickCreateWorkItemsForUnmergedEntry actions reach the kanban model;
                    // the callback drops every other action.
                    kanbanViewModel.quickCreateWorkItemsForUnmergedEntry(
                        action.workItemType,
                        action.workItemProperty,
                        action.props,
                        action.formEntry,
                        action.entry,
                        action.latestModifiedTime
                    )
                }
            }
        }
        // The factory ignores modelClass and always builds a KanbanBoardViewModel, which is right
        // only because the get below asks for that class alone.
        val provider = ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = initializer() as T
        })
        provider.get(key, KanbanBoardViewModel::class.java)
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
        binding.apply {
            if (args.kanbanEntry.isSplit) {
                // A split entry is drawn as two columns. The uncompleted one gets left padding and
                // a left-rounded header. The completed one gets right padding, a right-rounded
                // header and no title. Any other status keeps the default look.
                when (args.kanbanEntryStatus) {
                    KanbanEntryStatus.UNCOMPLETED -> {
                        root.setPadding(5.dp(), 0, 0, 0)
                        titleLayout.setBackgroundResource(R.drawable.bg_kanban_board_left_corner_circle)
                        dottedLine.visible()
                        entryStatus.visible()
                        entryStatus.text = getString(R.string.entry_status_uncompleted)
                    }
                    KanbanEntryStatus.COMPLETED -> {
                        root.setPadding(0, 0, 5.dp(), 0)
                        titleLayout.setBackgroundResource(R.drawable.bg_kanban_board_right_corner_circle)
                        title.gone()
                        entryStatus.visible()
                        entryStatus.text = getString(R.string.entry_status_completed)
                    }
                    else -> {
                    }
                }
            }
            newWorkItemSure.cornerRadius(8.dp())
            // toggleSoftInput with zero flags toggles the keyboard. Then the create button gives
            // way to the title field and its action row.
            createWorkItem.setOnClickListener {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
                    0,
                    0
                )
                createWorkItem.gone()
                newWorkItemTitle.visible()
                newWorkItemAction.visible()
                recyclerView.doOnImeChanged {
                    // When the callback gets true, the list scrolls to its bottom, where a newly
                    // created item appears.
                    if (it) {
                        recyclerView.smoothScrollToBottom()
                    }
                }
                newWorkItemTitle.requestFocus()
            }
            // Reverses the form swap and hides the keyboard through the insets controller; the
            // typed title is not cleared.
            newWorkItemCancel.setOnClickListener {
                createWorkItem.visible()
                newWorkItemTitle.gone()
                newWorkItemAction.gone()
                ViewCompat.getWindowInsetsController(newWorkItemTitle)
                    ?.hide(WindowInsetsCompat.Type.ime())
            }
            newWorkItemSure.setOnClickListener {
                // Sends the raw field text; nothing here trims it or rejects an empty title.
                viewModel.createNewWorkItem(newWorkItemTitle.text.toString())
            }
            viewModel.creatingWorkItem.observe(viewLifecycleOwner) {
                // The loading state applies only while the form is open. invisible, not gone,
                // keeps the row's space so the layout does not jump when the spinner and buttons
                // swap.
                if (newWorkItemTitle.visibility == View.VISIBLE) {
                    if (it) {
                        newWorkItemAction.invisible()
                        newWorkItemLoading.visible()
                    } else {
                        newWorkItemAction.visible()
                        newWorkItemLoading.invisible()
                    }
                }
            }
            viewModel.title.observe(viewLifecycleOwner) {
                binding.title.text = it
            }
            viewModel.dod.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    dod.visible()
                } else {
                    dod.gone()
                }
                // The listener is replaced on each emission, so the dialog always shows the latest
                // list. An empty list hides the button.
                dod.setOnClickListener { _ ->
                    DodDialog(it).show(childFragmentManager, null)
                }
            }
            recyclerView.apply {
                bind(viewModel, this@KanbanBoardFragment)
                registerAdapterUpdateCallback {
                    // Fires after each adapter update. Only when the last item's id equals the
                    // pending addedNewWorkItemId is the pending id reset to null, so this runs
                    // once per creation. The same step scrolls to the bottom and clears the input.
                    // If the new item is not last yet, the id stays pending for a later update.
                    viewModel.addedNewWorkItemId.value?.let { addedNewWorkItemId ->
                        viewModel.workItems.value?.lastOrNull()?.workItem?.id?.let {
                            if (it == addedNewWorkItemId) {
                                viewModel.addedNewWorkItemId.value = null
                                recyclerView.smoothScrollToBottom()
                                newWorkItemTitle.setText(null)
                            }
                        }
                    }
                }
            }
            viewModel.selectedNewWorkItemType.observe(viewLifecycleOwner) { workItemType ->
                newWorkItemType.setCompoundDrawables(
                    drawableRes(workItemType.getIcon())?.apply {
                        bounds = Rect(0, 0, 14.sp(), 14.sp())
                    },
                    null,
                    drawableRes(R.drawable.icon_arrow_down)?.apply {
                        bounds = Rect(0, 0, 14.sp(), 14.sp())
                    },
                    null
                )
                newWorkItemType.text = workItemType.name
            }
            // One 8dp rounded shape serves both ends of the morph, in both directions.
            val shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setAllCornerSizes(AbsoluteCornerSize(8.dp().toFloat()))
                .build()
            // Builds a container transform that morphs startView into endView and targets only
            // endView.
            val expandMenuTransform = { startView: View, endView: View ->
                MaterialContainerTransform().apply {
                    this.startView = startView
                    this.endView = endView
                    addTarget(endView)
                    startShapeAppearanceModel = shapeAppearanceModel
                    endShapeAppearanceModel = shapeAppearanceModel
                }
            }
            newWorkItemType.setOnClickListener {
                // The menu is rebuilt on every open from the kanban model's workItemTypes. If that
                // list is null, the menu opens empty.
                newWorkItemSelectType.removeAllViews()
                kanbanViewModel.kanbanInfo.value?.workItemTypes?.forEach {
                    val itemCreateWorkItemTypeBinding =
                        ItemCreateWorkItemTypeBinding.inflate(layoutInflater)
                    itemCreateWorkItemTypeBinding.icon.setImageResource(it.getIcon())
                    itemCreateWorkItemTypeBinding.title.text = it.name
                    // invisible instead of gone keeps the check column's width the same on every
                    // row.
                    if (it == viewModel.selectedNewWorkItemType.value) {
                        itemCreateWorkItemTypeBinding.checked.visible()
                    } else {
                        itemCreateWorkItemTypeBinding.checked.invisible()
                    }
                    itemCreateWorkItemTypeBinding.root.setOnClickListener { _ ->
                        viewModel.setSelectedNewWorkItemType(it)
                        // Choosing a type closes the menu by reusing the space view's click, which
                        // plays the reverse morph.
                        newWorkItemSpace.performClick()
                    }
                    newWorkItemSelectType.addView(
                        itemCreateWorkItemTypeBinding.root,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            48.dp()
                        )
                    )
                }
                // Must come before the visibility changes below so that the transition records
                // them and animates.
                TransitionManager.beginDelayedTransition(
                    binding.root as ViewGroup,
                    expandMenuTransform(newWorkItemType, newWorkItemSelectTypeScroll)
                )
                newWorkItemTypeSelector.visible()
                newWorkItemType.gone()
            }
            newWorkItemSpace.setOnClickListener {
                TransitionManager.beginDelayedTransition(
                    binding.root as ViewGroup,
                    expandMenuTransform(newWorkItemSelectTypeScroll, newWorkItemType)
                )
                newWorkItemType.visible()
                newWorkItemTypeSelector.gone()
            }
            viewModel.workItems.observe(viewLifecycleOwner) {
                // The default transition plays only when the list has no child views yet, such as
                // on first fill, and not on later refreshes.
                if (recyclerView.childCount == 0) {
                    TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
                }
                // The whole list is rebuilt from the emission and followed by one full change
                // notification, so every emission redraws all items.
                recyclerView.data.apply {
                    clear()
                    it.forEach {
                        add(KanbanWorkItemViewModel(it.workItem, it.properties))
                    }
                }
                recyclerView.notifyChanged()
            }
        }
    }
}
