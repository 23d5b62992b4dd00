/*
 * Binds one row of a filter drop-down menu whose look depends on the filter category. Projects
 * show a tinted template icon, work types show an icon-font glyph before the name, and states show
 * colored text inside a colored border. Checked state lives in a HashMap keyed by row index that
 * the caller passes in. That map, not the view, holds the selection, so it survives view reuse,
 * and every click both updates it and reports the item id through the click callback.
 */
package com.evrovik.agile

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.databinding.ItemDropMenuSelectorFilterBinding
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class FilterSelectorItemView(
    private val index: Int,
    private val filterItem: FilterSelectorItemEntity,
    private val checkMap: HashMap<Int, Boolean>,
    private val type: SelectorFilterType,
    private val itemClick: (String) -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        val binding = ItemDropMenuSelectorFilterBinding.bind(itemView)
        // A row with no entry in the map yet is shown unchecked.
        binding.checkbox.isChecked = checkMap[index] ?: false
        binding.root.setOnClickListener {
            binding.checkbox.isChecked = if (binding.checkbox.isChecked) {
                false
            } else {
                true
            }
            // Stored by index, not id, so the map only stays valid while the list order stays the
            // same.
            checkMap[index] = binding.checkbox.isChecked
            itemClick.invoke(filterItem.id)
        }
        when (type) {
            SelectorFilterType.PROJECT -> {
                binding.title.text = filterItem.name
                // Without a template type the project icon is left alone and bind ends here.
                filterItem.templateType ?: return
                binding.projectIconImageView.visible()
                val iconId = when (filterItem.templateType) {
                    TemplateType.SCRUM -> R.drawable.icon_scrum_fill
                    TemplateType.KANBAN -> R.drawable.icon_kanban_fill
                    TemplateType.WATERFALL -> R.drawable.icon_waterfall_fill
                    TemplateType.HYBRID -> R.drawable.icon_hybrid_fill
                }
                binding.projectIconImageView.setImageResource(iconId)
                // mutate() gives this drawable its own state, so the tint does not spill onto
                // other views that use the same icon resource; parseColor throws if the color
                // string is not in a format it accepts.
                binding.projectIconImageView.drawable.mutate()
                    .setTint(Color.parseColor(filterItem.color))
            }
            SelectorFilterType.WORK_TYPE -> {
                val spanBuilder = SpannableStringBuilder()
                // A missing icon name, or one with no glyph, gives an empty string, so the spans
                // cover zero characters and only the spacing and name show.
                val atSpanStr = SpannableString(getIconUnicode(filterItem.icon ?: ""))
                // The icon font asset is loaded from the assets folder on every bind.
                val typeface =
                    Typeface.createFromAsset(binding.title.context.assets, "iconfont.ttf")
                val compactText = CompactTypefaceSpan(typeface)
                atSpanStr.setSpan(compactText, 0, atSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                atSpanStr.setSpan(
                    ForegroundColorSpan(filterItem.color.toColor()),
                    0,
                    atSpanStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanBuilder.append(atSpanStr)
                spanBuilder.append("  ")
                spanBuilder.append(filterItem.name)
                binding.title.text = spanBuilder
            }
            SelectorFilterType.STATE -> {
                binding.title.setTextColor(filterItem.color.toColor())
                binding.title.text = filterItem.name
                val border = GradientDrawable()
                // The stroke width is 2 raw pixels and uses the same color as the text.
                border.setStroke(2, filterItem.color.toColor())
                border.cornerRadius = dp(4)
                binding.title.background = border
            }
        }
    }

    /**
     * Looks up the glyph for an icon name, returning an empty string when the name is unknown or
     * its unicode is null.
     */
    private fun getIconUnicode(icon: String): String {
        var iconUnicode: String = ""
        iconMap[icon]?.let {
            iconUnicode = it.unicode ?: ""
        }
        return iconUnicode
    }

    /**
     * The item id serves as the row's identity for the list.
     */
    override fun key(): Any = filterItem.id
    /**
     * Passing false keeps the inflated row detached, leaving the RecyclerView to attach it.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_drop_menu_selector_filter, it, false)
    }

    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }

}
