/*
 * Binds one row of a cascade search list. The row shows the cascade's slash-separated path with
 * every segment but the last muted. It shows a checkbox in multi mode and a radio button
 * otherwise. Picks write straight into the shared cascade's isPicked and are then reported through
 * itemClick or checkboxChange.
 */
package com.evrovik.base.widgets.selector

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemCascadeSearchBinding
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class SearchCascadeItemDefinition(
    private val cascade: Cascade,
    private val isMulti: Boolean,
    private val itemClick: () -> Unit,
    private val checkboxChange: (isChecked: Boolean) -> Unit
) : ItemDefinition {
    /**
     * Every instance returns the same key, so all rows of this definition share it.
     */
    override fun key(): Any = SearchCascadeItemDefinition::class

    override fun viewCreator(): (parent: ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_cascade_search, parent, false)
    }

    override fun bind(itemView: View) {
        val binding = ItemCascadeSearchBinding.bind(itemView)
        val builder = SpannableStringBuilder()
        // For "A/B/C", "A / " and "B / " are appended muted and "C" plain; text without a slash is
        // appended plain as one segment.
        cascade.text.split("/").forEachIndexed { i, it ->
            if (i == cascade.text.split("/").size - 1) {
                builder.append(it)
            } else {
                val span = SpannableString("$it / ")
                span.setSpan(
                    ForegroundColorSpan(colorRes(R.color.text_muted)),
                    0,
                    span.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(span)
            }
        }
        binding.title.text = builder

        // Only one control is visible, but both are bound to isPicked below.
        if (isMulti) {
            binding.checkbox.visible()
            binding.radioButton.gone()
        } else {
            binding.checkbox.gone()
            binding.radioButton.visible()
        }

        binding.radioButton.isChecked = cascade.isPicked
        binding.radioButton.setOnClickListener { itemClick() }

        binding.checkbox.isChecked = cascade.isPicked
        // The widget has already toggled itself, so its new checked state is reported after
        // isPicked is flipped to match.
        binding.checkbox.setOnClickListener {
            cascade.isPicked = !cascade.isPicked
            checkboxChange((it as Checkable).isChecked)
        }

        // In multi mode a row tap toggles the checkbox and isPicked by hand, because it does not
        // go through the checkbox's own click. In single mode it acts like tapping the radio
        // button.
        itemView.setOnClickListener {
            if (isMulti) {
                binding.checkbox.isChecked = !binding.checkbox.isChecked
                cascade.isPicked = !cascade.isPicked
                checkboxChange(binding.checkbox.isChecked)
            } else {
                itemClick()
            }
        }
    }

    /**
     * Lists the values that make up this row's content, including isSelected, which bind does not
     * read.
     */
    override fun content(): Array<ContentItem<out Any?>> = arrayOf(
        ContentItem(cascade.text),
        ContentItem(cascade.parentIds),
        ContentItem(cascade.id),
        ContentItem(cascade.isSelected),
        ContentItem(cascade.isPicked)
    )
}
