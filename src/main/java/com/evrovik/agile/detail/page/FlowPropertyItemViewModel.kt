/*
 * Builds and binds a recycler row for one property laid out in a flexbox flow. viewCreator
 * inflates a shared row layout, puts the view from createContentView into its placeholder, loads
 * the layout description, and for text-area properties widens the row once it has been laid out.
 * bind then rounds and tints the background and lets the row stretch within its flexbox line. The
 * content view must already be in the placeholder with its fixed id when the layout description is
 * loaded.
 */
package com.evrovik.agile.detail.page

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayoutManager
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemPropertyFlowCommonBinding
import com.evrovik.agile.model.data.PropertyType
import com.evrovik.agile.property.CommonPropertyItemDefinition
import com.evrovik.agile.property.PropertyItemDefinitionDelegate
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.withAlpha

class FlowPropertyItemViewModel(private val commonPropertyItemDefinition: CommonPropertyItemDefinition)
    : PropertyItemDefinitionDelegate(commonPropertyItemDefinition) {

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            val binding = ItemPropertyFlowCommonBinding.inflate(LayoutInflater.from(it.context), it, false)
            // The inserted content gets a fixed id before the layout description is loaded; it is
            // added at wrap-content size.
            binding.placeholder.addView(this.createContentView(binding.placeholder).also {
                it.id = R.id.item_property_placeholder_content
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            binding.root.loadLayoutDescription(R.xml.item_property_flow_common_state)
            // The property type is compared by its stored value, so only properties whose type
            // equals PropertyType.TEXT_AREA.value get the full width.
            if (commonPropertyItemDefinition.property.type == PropertyType.TEXT_AREA.value) {
                // Text areas stretch to the full row width once the root is laid out
                binding.root.post {
                    binding.root.apply {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        // Assigning layoutParams back to the view makes it request a new layout;
                        // changing only the width field would not re-measure the row.
                        layoutParams = layoutParams
                    }
                }
            }
            binding.root
        }
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.findViewById<View>(R.id.background_view).apply {
            cornerRadius(dp(6))
            // The fill is the base_7 colour at half alpha, drawn over the 6dp rounded corners set
            // on the line above.
            background = ColorDrawable(colorRes(R.color.base_7).withAlpha(0.5f))
        }
        (itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.flexGrow = 1f
    }
}
