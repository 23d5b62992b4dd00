/*
 * Renders one Select candidate in a selector row, choosing among three looks. A name found in
 * iconMap gives a coloured icon glyph, a space and the name. An icon containing ".png" shows the
 * avatar view with the name. Anything else shows the styled option span.
 */
package com.evrovik.base.widgets

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.property.getOptionStyleReplacementSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class CommonSelectorItemDefinition: SelectorItemDefinition<Select>() {
    /**
     * The candidate's name is the only content item exposed for this row.
     */
    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate.name))
    }

    override fun bindView(itemView: View) {
        val avatar = itemView.findViewById<AvatarView>(R.id.avatar)
        val tvTitle = itemView.findViewById<TextView>(R.id.title)

        // Computed for every row but shown only in the fallback branch.
        val option = candidate.getOptionStyleReplacementSpan(candidate.name)

        tvTitle?.apply {
            val icon = iconMap[candidate.icon]?.unicode
            val img = candidate.icon

            // The iconMap lookup comes before the ".png" test, so a key found in the map always
            // wins. The avatar is hidden in every branch but the image one.
            if (icon != null) {
                avatar?.gone()
                val ssb = SpannableStringBuilder()

                ssb.append(iconSpan(itemView.context, icon, candidate.color.toColor()))

                ssb.append(spaceTextSpan())
                ssb.append(candidate.name)

                text = ssb
            } else if (img?.contains(".png") == true) {
                // 用户头像显示
                avatar?.visible()
                text = candidate.name
                avatar?.displayContent(candidate.name, candidate.icon)
            } else {
                avatar?.gone()
                text = option
            }
        }
    }
}
