/*
 * Renders one work-item candidate in the mention picker. It hides the avatar and builds a single
 * title line from the candidate JSON: a colored icon glyph picked by the "type" field, then the
 * muted "identifier", then the "name". Any missing field falls back to empty text, and a missing
 * or unrecognised type draws as a story.
 */
package com.evrovik.agile.detail.action

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.getIconFontTypeface
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class MentionWorkItemDefinition: SelectorItemDefinition<JSONObject>() {
    override fun bindView(itemView: View) {
        itemView.findViewById<AvatarView>(R.id.avatar)?.run {
            gone()
        }
        itemView.findViewById<TextView>(R.id.title)?.let { titleTextView ->

            val parser = Parser(ParserData(JsonDsl(), candidate))
            val textBuilder = SpannableStringBuilder()
            // An absent "type" becomes "story", and unknown values such as "milestone" reach the
            // else branch with the same glyph and color, so both cases render identically.
            val workItemType = parser.operation.directReturn("type", String::class) ?: "story"
            // First is the glyph from the icon-font map and second is a hex color; a key missing
            // from iconMap yields an empty glyph, so the spans below then cover zero characters.
            val workItemPair = when (workItemType) {
                "feature" -> Pair(iconMap["feature-square-fill"]?.unicode ?: "", "#9473FD")
                "story" -> Pair(iconMap["user-story-square-fill"]?.unicode ?: "", "#2DBCFF")
                "epic" -> Pair(iconMap["epic-square-fill"]?.unicode ?: "", "#FF7747")
                "bug" -> Pair(iconMap["bug-square-fill"]?.unicode ?: "", "#F75A55")
                "task" -> Pair(iconMap["task-square-fill"]?.unicode ?: "", "#73D897")
                "affairs" -> Pair(iconMap["issue-square-fill"]?.unicode ?: "", "#9A7EF4")
                else ->  Pair(iconMap["user-story-square-fill"]?.unicode ?: "", "#2DBCFF")
            }
            val spannableString = SpannableString(workItemPair.first)
            // The glyph only draws as an icon under the icon-font typeface; both spans run over
            // the whole string, e.g. 0 to 1 for a one-character glyph.
            val cts = CompactTypefaceSpan(titleTextView.context.getIconFontTypeface())
            spannableString.setSpan(cts, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(workItemPair.second.toColor()),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textBuilder.append(spannableString)
            // Separates the glyph from the identifier so the icon doesn't touch the text.
            textBuilder.append(spaceTextSpan())

            // The identifier is tinted with the muted color; when absent it is empty and its span
            // covers nothing, leaving two consecutive spaces before the name.
            val identifierString = spannableString(parser.operation.directReturn("identifier", String::class) ?: "")
            identifierString.setSpan(ForegroundColorSpan(colorRes(R.color.text_muted_2)), 0, identifierString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textBuilder.append(identifierString)
            textBuilder.append(spaceTextSpan())

            // The name carries no span, so it takes the TextView's own style.
            textBuilder.append(parser.operation.directReturn("name", String::class) ?: "")

            titleTextView.text = textBuilder
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        // Mention rows expose no content items, unlike option rows, which expose their id.
        return arrayOf()
    }
}
