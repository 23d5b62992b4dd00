/*
 * Renders one option row in the option picker. It hides the avatar and builds the title in one of
 * two ways. An option with an icon name shows that icon in the base text color, a space, and the
 * text. An option without one gets the styled text returned by getOptionStyleReplacementSpan. The
 * option id is the row's only content item.
 */
package com.evrovik.agile.detail.action

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.getOptionStyleReplacementSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class OptionSelectorItemDefinition : SelectorItemDefinition<Option>() {
    override fun bindView(itemView: View) {
        itemView.findViewById<AvatarView>(R.id.avatar)?.let {
            it.gone()
        }
        itemView.findViewById<TextView>(R.id.title).let { tv ->
            tv.text = if (candidate.icon.isNotEmpty()) {
                val builder = SpannableStringBuilder()
                builder.append(
                    iconSpan(
                        tv.context,
                        iconMap[candidate.icon]?.unicode ?: "",
                        colorRes(R.color.text_base)
                    )
                )
                builder.append(spaceTextSpan())
                builder.append(candidate.text)
                builder
            } else {
                candidate.getOptionStyleReplacementSpan(candidate.text)
            }
        }
    }

    /**
     * Exposes only the option id, so rows whose other fields differ still give the same item.
     */
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(
        ContentItem(candidate.id)
    )
}
