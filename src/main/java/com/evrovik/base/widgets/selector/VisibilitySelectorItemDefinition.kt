/*
 * Shows a visibility choice as two lines of styled text, each line starting with the choice's
 * icon. bindView hides the avatar, lets the title wrap, and passes the title to the companion
 * function setVisibilityContentText. That function can also be called from outside with either
 * permission value, which changes the colour of the second icon.
 */
package com.evrovik.base.widgets.selector

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class VisibilitySelectorItemDefinition : SelectorItemDefinition<Select>() {

    /**
     * Returns a one-element array that wraps the current candidate in a ContentItem.
     */
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(ContentItem(candidate))

    override fun bindView(itemView: View) {
        // The safe calls mean a layout without an avatar or title view is skipped and does not
        // crash.
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()
        itemView.findViewById<TextView>(R.id.title)?.apply {
            isSingleLine = false
            // Adds 5dp of extra space between the two lines, while the multiplier of 1 keeps the
            // normal line height.
            setLineSpacing(5.dp().toFloat(), 1f)
            // Passes permission as true, so the second icon here is always drawn in white.
            setVisibilityContentText(this, candidate, true)
        }
    }

    companion object {
        fun setVisibilityContentText(textView: TextView, select: Select, permission: Boolean) {
            val spannableStringBuilder = SpannableStringBuilder()
            val context = textView.context
            // When select.icon has no entry in iconMap, an empty string is passed to both icon
            // spans instead of throwing.
            val icon = iconMap[select.icon]?.unicode ?: ""
            spannableStringBuilder.append(iconSpan(context, icon, R.color.base_5.colorRes()))
            spannableStringBuilder.append(spaceTextSpan())
            spannableString(select.name).apply {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended later,
                // such as the newline and the second line.
                setSpan(ForegroundColorSpan(R.color.text_base.colorRes()), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(this)
            }
            // Splits the text into the icon and name line and the icon and parentId line below it.
            spannableStringBuilder.append("\n")
            // The permission flag only affects the second icon, which is white when true and
            // base_7 when false.
            val iconColor = if (permission) R.color.white.colorRes() else R.color.base_7.colorRes()
            spannableStringBuilder.append(iconSpan(context, icon, iconColor))
            spannableStringBuilder.append(spaceTextSpan())
            // A null parentId becomes empty text, so the second line then holds only the icon and
            // a space; otherwise the text is drawn at 0.8 size in base_5.
            spannableString(select.parentId ?: "").apply {
                setSpan(ForegroundColorSpan(R.color.base_5.colorRes()), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(this)
            }
            textView.text = spannableStringBuilder
        }
    }
}
