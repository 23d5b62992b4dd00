/*
 * Shows one chip per component from the view model and swaps the child ComponentFragment in a
 * container to match the selected chip. The componentsWithSelected observer drives everything: it
 * rebuilds the chips when the list changes, checks and labels the selected chip, scrolls it into
 * view, then calls switchComponentFragment. That method replaces the child fragment with a
 * shared-axis transition whose direction follows chip order. Fragment states are kept in a map
 * keyed by component id, which is also the fragment tag; they are stored when a fragment is
 * replaced or on onStop and restored when that component returns.
 */
package com.evrovik.base.components.presentation

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.transition.TransitionManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.R
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.tools.FragmentStatesHelper
import com.evrovik.base.widgets.LoadingFragment
import com.elnonia.common.kotlin.Var
import java.util.WeakHashMap

/**
 * Subclasses supply the views, the view model and the fragment factory; the abstract views must
 * already exist when onViewCreated runs.
 */
abstract class PresentationScaffold : Fragment() {

    /**
     * Returning null makes switchComponentFragment show an EmptyComponentFragment instead.
     */
    abstract fun createComponentFragment(component: Component): ComponentFragment?

    abstract val toolbar: Toolbar

    abstract val chipGroupHorizontalScrollView: HorizontalScrollView

    abstract val chipGroup: ChipGroup

    abstract val componentFragmentContainer: FrameLayout

    abstract val viewModel: PresentationScaffoldViewModel

    /**
     * 子类可重写以处理额外的点击逻辑。
     * 默认逻辑: 将传递到 [PresentationScaffoldViewModel.saveSelectedComponentId]
     */
    open fun onComponentClick(component: Component) {
        // Overriders that skip super stop the selected id from reaching the view model, so the
        // observer never switches fragments.
        viewModel.saveSelectedComponentId(component.id)
    }

    private val fragmentStatesHelper = FragmentStatesHelper()
    /**
     * Each read goes through to the helper's map, keyed by component id.
     */
    private val fragmentStates: MutableMap<String, Fragment.SavedState?> get() = fragmentStatesHelper.fragmentStates

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the restored bundle to the helper so stored states exist before any fragment
        // switch.
        fragmentStatesHelper.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The helper receives outState after the fragment's own state is written.
        fragmentStatesHelper.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chipGroupHorizontalScrollView.run {
            val lp = layoutParams
            lp.height = dp(48)
            // Reassigning layoutParams is what applies the 48dp height; changing lp alone does not
            // request a layout.
            layoutParams = lp
            setPadding(dp(5), paddingTop, dp(5), paddingBottom)
            isHorizontalScrollBarEnabled = false
        }

        chipGroup.apply {
            chipSpacingHorizontal = dp(16)
            // Single selection keeps at most one chip checked at a time.
            isSingleSelection = true
        }

        if (viewModel.components.value.isNullOrEmpty()) {
            // The placeholder fills the container until the first switchComponentFragment replaces
            // it.
            LoadingFragment.show(this, componentFragmentContainer.id)
        }

        // Runs on each emission: rebuild chips if needed, mark the selection, then switch the
        // fragment.
        viewModel.componentsWithSelected.observe(viewLifecycleOwner) { (components, newSelectedId, presentationName) ->
            val oldChipIds = arrayListOf<Component>()
            chipGroup.forEach { child ->
                val chip = child as Chip
                (chip.tag as? Component)?.let(oldChipIds::add)
            }
            // List equality on Component values, so chips are rebuilt only when order or content
            // differs; an unchanged list keeps existing chips and their scroll position.
            if (components != oldChipIds) {
                chipGroup.removeAllViews()
                components.forEach { component ->
                    chipGroup.addView(Chip(context).apply {
                        // Reuses one view id per Component across rebuilds; the weak keys let
                        // entries disappear once a Component is no longer referenced.
                        id = componentToChipId.getOrPut(component) { View.generateViewId() }
                        tag = component
                        // 使用 SpannableStringBuilder 生成文本
                        text = generateChipText(component)

                        // 设置文字样式：选中和未选中使用相同的主色
                        setTextColor(colorRes(R.color.colorPrimary))

                        isCheckable = true
                        // Selection is shown only by the background colour below, not by a check
                        // icon.
                        isCheckedIconVisible = false
                        // 设置选中背景色：10% 透明度的 blue_500
                        chipBackgroundColor = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(
                                withAlpha(colorRes(R.color.blue_500), 0.1f),
                                Color.TRANSPARENT
                            )
                        )
                        // 设置 ripple 效果
                        rippleColor = android.content.res.ColorStateList.valueOf(
                            withAlpha(colorRes(R.color.blue_500), 0.1f)
                        )
                        setOnClickListener {
                            onComponentClick(component)
                            // Only the selected chip is made non-checkable (see below), so this
                            // separates a tap on another chip from a tap on the current one. The
                            // current one is looked up by its component id tag and told it was
                            // reselected.
                            if (isCheckable) {
                                viewModel.selectedPresentationName.postValue(null)
                            } else {
                                (childFragmentManager.findFragmentByTag(component.id) as? ComponentFragment)?.onComponentReselected()
                            }
                        }
                    })
                }
            }
            // Animates the coming changes to checked state and text width within the chip row.
            TransitionManager.beginDelayedTransition(chipGroup)
            var oldPosition: Int = -1
            var newPosition: Int = -1
            var newComponent: Component? = null
            chipGroup.forEach { child ->
                val chip = child as Chip
                (chip.tag as? Component)?.let { chipComponent ->
                    if (chipComponent.id == newSelectedId) {
                        // Indexes are child positions in the chip row and later set the transition
                        // direction.
                        newPosition = chipGroup.indexOfChild(chip)
                        newComponent = chipComponent

                        chip.isChecked = true
                        // 选中的 Chip 显示 presentationName
                        chip.text = generateChipText(chipComponent, presentationName)
                        // A non-checkable chip cannot be unchecked by a tap, and its click
                        // listener takes the reselect branch.
                        chip.isCheckable = false

                        val chipGroupWidth = chipGroupHorizontalScrollView.width
                        // The chip's right edge is only valid after layout; otherwise the same
                        // check is deferred to the next layout pass.
                        if (chipGroup.isLaidOut && !chipGroup.isLayoutRequested) {
                            // Scrolls so the chip's right edge meets the viewport's right edge,
                            // e.g. width 360, chip.right 500, scrollX 0 gives 500 ≥ 360, so
                            // scrollX becomes 140.
                            if (chip.right - chipGroupHorizontalScrollView.scrollX >= chipGroupWidth) {
                                chipGroupHorizontalScrollView.scrollX = chip.right - chipGroupWidth
                            }
                        } else {
                            chipGroup.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View?,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // One-shot listener: removed on its first call so later
                                    // layouts do not scroll again.
                                    v?.removeOnLayoutChangeListener(this)
                                    if (chip.right - chipGroupHorizontalScrollView.scrollX >= chipGroupWidth) {
                                        chipGroupHorizontalScrollView.scrollX = chip.right - chipGroupWidth
                                    }
                                }
                            })
                        }
                    } else {
                        if (chip.isChecked) {
                            // Records where the previously checked chip was before it is cleared.
                            oldPosition = chipGroup.indexOfChild(chip)
                        }
                        chip.isCheckable = true
                        chip.isChecked = false
                        // 取消选中时显示原始名称
                        chip.text = generateChipText(chipComponent)
                    }
                }
            }
            if (oldPosition == -1) {
                // With no previous selection the positions are equal, which picks the Z axis.
                oldPosition = newPosition
            }
            // Nothing switches when newSelectedId matches no chip.
            newComponent?.let { switchComponentFragment(it, oldPosition, newPosition) }
        }
    }

    /**
     * 生成 Chip 文本
     * - 传入 selectedPresentationName 时: "名称 | selectedPresentationName 图标"
     * - 否则: "名称"
     */
    private fun generateChipText(
        component: Component,
        selectedPresentationName: String? = null
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val name = Var<String>()
        name.value = component.name
        // 设置组件名称（使用 TabTitleTextAppearance）
        val nameSpan = SpannableString(name.value)
        // Styles the whole name; a null value gives a zero-length span.
        nameSpan.setSpan(
            TextAppearanceSpan(requireContext(), R.style.TabTitleTextAppearance),
            0,
            name.value?.length ?: 0,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(nameSpan)

        // Only the selected chip gets the separator, the name and the trailing glyph.
        if (selectedPresentationName != null) {
            // 添加分隔符和 presentationName
            builder.append(" | ")
            builder.append(selectedPresentationName)

            // 在 presentationName 之后添加 iconfont 图标
            builder.append(" ")
            val badgeSpan = SpannableString("\ue617")
            val badgeTypeface = Typeface.createFromAsset(
                requireActivity().assets,
                "iconfont.ttf"
            )
            // The span covers just the one glyph character, index 0 up to 1.
            badgeSpan.setSpan(
                CompactTypefaceSpan(badgeTypeface),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(badgeSpan)
        }

        return builder
    }

    private fun getCurrentComponentFragment(): ComponentFragment? {
        // Returns null when the container is empty or holds a fragment that is not a
        // ComponentFragment.
        return childFragmentManager.findFragmentById(componentFragmentContainer.id) as? ComponentFragment
    }

    private fun saveComponentFragmentState(componentFragment: ComponentFragment?) {
        if (componentFragment == null) {
            return
        }
        // States are keyed by tag, so an untagged fragment is not saved.
        val tag = componentFragment.tag ?: return
        try {
            // Must run while the fragment is still added to childFragmentManager, otherwise the
            // call throws.
            fragmentStates[tag] = childFragmentManager.saveFragmentInstanceState(componentFragment)
        } catch (ex: Exception) {
            println(ex.message.toString())
        }
    }

    private fun switchComponentFragment(component: Component, oldPosition: Int, newPosition: Int) {
        val containerId = componentFragmentContainer.id
        val oldFragment = getCurrentComponentFragment()
        // Equal positions pick Z; e.g. old 1, new 3 gives X forward, and old 3, new 1 gives X
        // backward.
        val (axis, forward) = if (oldPosition == newPosition) {
            MaterialSharedAxis.Z to true
        } else if (oldPosition < newPosition) {
            MaterialSharedAxis.X to true
        } else {
            MaterialSharedAxis.X to false
        }

        oldFragment?.exitTransition = MaterialSharedAxis(axis, forward)
        // When the current fragment already has this component's tag, only its exit transition
        // changes.
        if (oldFragment?.tag != component.id) {
            oldFragment?.onComponentUnselected()
            val fragment = createComponentFragment(component) ?: EmptyComponentFragment()
            // Must be set before the fragment is added; a missing entry passes null, which starts
            // it fresh.
            fragment.setInitialSavedState(fragmentStates[component.id])
            val arguments = fragment.arguments ?: Bundle()
            val values = ComponentFragment.newArguments(component)
            // Keeps any arguments the factory set, with the component's values overwriting equal
            // keys.
            arguments.putAll(values)
            fragment.arguments = arguments
            fragment.enterTransition = MaterialSharedAxis(axis, forward)

            // Saved before the replace, while the old fragment is still attached.
            saveComponentFragmentState(oldFragment)
            childFragmentManager.commit {
                // The component id becomes the tag used for state lookup and reselection.
                replace(containerId, fragment, component.id)
            }
            toolbar.menu.clear()
            // Clears the old fragment's menu items so only the new fragment's items remain.
            fragment.reconfigureToolbar(toolbar)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stores the current fragment's state even though it is not being replaced, so it can be
        // restored later.
        saveComponentFragmentState(getCurrentComponentFragment())
        getCurrentComponentFragment()?.let {
            it.saveContentFragmentState(it.getCurrentContentFragment())
        }
    }

    /**
     * Initialised at construction, so it is ready before onViewCreated first uses it.
     */
    private val componentToChipId = WeakHashMap<Component, Int>()
}
