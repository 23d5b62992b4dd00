/*
 * Renders one option row of the cascade selector. The row shows the option text, shows an arrow
 * when the option has children, and is highlighted when the option's isSelected is set. The multi
 * or single flag decides whether the row shows a checkbox, a radio button or neither. Row, radio
 * and checkbox clicks are passed to the three callbacks. The checkbox also flips isPicked on the
 * shared Cascade object before reporting. The values that content() returns, and a key equal to
 * the class, are what the recycler library receives for each row.
 */
package com.evrovik.base.widgets.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemCascadeSelectorBinding
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.InheritCascadeOption
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class CascadeSelectorItemDefinition(
    private val inheritCascadeOption: InheritCascadeOption,
    private val isMulti: Boolean,
    private val selectAllLevel: Boolean,
    private val initLastPickedId: String?,
    private val itemClick: () -> Unit,
    private val radioPick: () -> Unit,
    private val checkboxChange: (checked: Boolean) -> Unit
) : ItemDefinition {
    /**
     * This is the same Cascade held by inheritCascadeOption. Changes made by the checkbox listener
     * are therefore seen by any other holder of that object.
     */
    val cascadeOption: Cascade = inheritCascadeOption.option

    override fun bind(itemView: View) {
        val binding = ItemCascadeSelectorBinding.bind(itemView)
        itemView.setOnClickListener { itemClick.invoke() }
        binding.title.text = inheritCascadeOption.option.text
        // Only options that have children can be drilled into, so only they get the arrow.
        if (inheritCascadeOption.children.isEmpty()) {
            binding.arrowRight.invisible()
        } else {
            binding.arrowRight.visible()
        }

        if (inheritCascadeOption.option.isSelected) {
            binding.title.setTextColor(colorRes(R.color.blue_500))
            binding.backgroundView.setBackgroundColor(colorRes(R.color.blue_500).withAlpha(0.1f))
        } else {
            binding.title.setTextColor(colorRes(R.color.text_base))
            binding.backgroundView.setBackgroundColor(colorRes(R.color.white))
        }

        // The divider is hidden under the highlighted row.
        binding.divider.visibility = if (inheritCascadeOption.option.isSelected) View.GONE else View.VISIBLE

        if (isMulti) {
            initMulti(binding)
        } else {
            initSingle(binding)
        }
    }

    private fun initMulti(binding: ItemCascadeSelectorBinding) {
        // When selectAllLevel is set, options on every level can be checked. Otherwise only leaf
        // options show a checkbox, and parent rows show neither control. The radio button is never
        // shown in multi mode.
        if (selectAllLevel) {
            binding.checkbox.visible()
            binding.radioButton.invisible()
        } else {
            if (inheritCascadeOption.children.isEmpty()) {
                binding.checkbox.visible()
                binding.radioButton.invisible()
            } else {
                binding.checkbox.invisible()
                binding.radioButton.invisible()
            }
        }
        // Each bind resets the checkbox from isPicked, so a recycled view does not keep another
        // option's check.
        binding.checkbox.isChecked = cascadeOption.isPicked
        binding.checkbox.setOnClickListener {
            // isPicked is flipped from its own current value, not copied from the widget. The
            // callback, however, receives the widget's checked state.
            cascadeOption.isPicked = !cascadeOption.isPicked
            checkboxChange.invoke((it as Checkable).isChecked)
        }
    }

    private fun initSingle(binding: ItemCascadeSelectorBinding) {
        binding.checkbox.gone()
        // In single mode the radio button appears only when any level can be chosen. Otherwise it
        // is gone, and the title gets a 5dp left inset instead of 0.
        binding.radioButton.visibility = if (selectAllLevel) View.VISIBLE else View.GONE
        val paddingLeft = if (selectAllLevel) 0 else dp(5)
        binding.title.setPadding(paddingLeft, dp(15), 0, dp(15))
        binding.radioButton.setOnClickListener { radioPick.invoke() }
        // A row is checked only when its id equals initLastPickedId. radioPick does not change
        // this value, so the radio state changes only through a new item definition.
        binding.radioButton.isChecked = initLastPickedId == inheritCascadeOption.option.id
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(cascadeOption.text),
        ContentItem(cascadeOption.parentIds),
        ContentItem(cascadeOption.id),
        ContentItem(cascadeOption.isSelected),
        ContentItem(cascadeOption.isPicked)
    )

    /**
     * Every row of this type returns the same key.
     */
    override fun key() = this::class

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_cascade_selector, it, false)
    }
}
