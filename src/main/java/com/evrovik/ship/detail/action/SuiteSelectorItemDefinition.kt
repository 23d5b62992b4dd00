/*
 * Renders one suite row in the picker: the avatar is hidden and the title shows an icon, a space
 * and the suite name. The emoji lookup runs in the itemAsync block, and the title is assembled
 * only inside the main block, so the view is touched only there. The row reports its id, name,
 * type and parent as its content items.
 */
package com.evrovik.ship.detail.action

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.view.View
import android.widget.TextView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.ship.R
import com.evrovik.ship.model.data.Suite
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync

class SuiteSelectorItemDefinition : SelectorItemDefinition<Suite>() {
    override fun bindView(itemView: View) {
        // Suite rows show no avatar; the icon is part of the title text instead.
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()
        val title = itemView.findViewById<TextView>(R.id.title)

        itemAsync {
            // A suite without an emoji icon is looked up as an empty string, and a null result
            // selects the font-icon fallback below.
            val emojiSvg = getEmojiSvg(candidate.emojiIcon ?: "")
            it.main(this, itemView) {
                title?.let { titleView ->
                    val content = SpannableStringBuilder()
                    // Example: with an emoji the title reads [emoji][space]name, and without one
                    // it reads [font icon][space]name.
                    if (emojiSvg != null) {
                        // Placeholder character drawn as the emoji icon
                        val iconSpannableString =
                            SpannableString("A").also { iconSpannableString ->
                                iconSpannableString.setSpan(
                                    EmojiIconTextSpan(emojiSvg),
                                    0,
                                    iconSpannableString.length,
                                    SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        content.append(iconSpannableString)
                    } else {
                        // Type 1 gets the suite-product glyph and any other type gets the
                        // suite-module glyph, both in the text_desc colour; a missing map entry
                        // yields an empty icon.
                        if (candidate.type == 1) {
                            content.append(
                                itemView.context.iconSpan(iconMap["suite-product"]?.unicode ?: "",
                                    colorRes(R.color.text_desc)))
                        } else {
                            content.append(
                                itemView.context.iconSpan(iconMap["suite-module"]?.unicode ?: "", colorRes(R.color.text_desc)))
                        }
                    }
                    content.append(spaceTextSpan())
                    content.append(candidate.name)
                    titleView.text = content
                }
            }
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate.id),
            ContentItem(candidate.name),
            ContentItem(candidate.type),
            ContentItem(candidate.parentId),
        )
    }
}
