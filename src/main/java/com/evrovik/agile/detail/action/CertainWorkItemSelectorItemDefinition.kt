/*
 * Draws one work item row from a raw JSON candidate: the avatar is hidden and the title becomes
 * one styled line made of the type icon, the item's whole_identifier and its title.
 */
package com.evrovik.agile.detail.action

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.text.iconSpan
import com.evrovik.base.tools.colorRes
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

class CertainWorkItemSelectorItemDefinition(private val workItemType: WorkItemType) :SelectorItemDefinition<JSONObject>(){
    /**
     * The whole JSONObject is the row's single content item, unlike the Kanban rows, which use
     * only boardId.
     */
    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate)
        )
    }

    override fun bindView(itemView: View) {
        val parser = Parser(ParserData(JsonDsl(), candidate))
        itemView.findViewById<AvatarView>(R.id.avatar)?.run {
            gone(this)
        }
        // There is no safe call here, so the row layout must contain R.id.title; the avatar lookup
        // above works without an avatar.
        itemView.findViewById<TextView>(R.id.title).run {
            SpannableStringBuilder().run {
                // The glyph comes from iconMap keyed by workItemType.icon and is tinted with the
                // type colour; an unknown icon key gives an empty glyph string instead of failing.
                append(
                    iconSpan(
                        itemView.context,
                        iconMap[workItemType.icon]?.unicode ?: "",
                        workItemType.color.toColor()
                    )
                )
                    append(" ")
                    val wholeIdentifierStr =
                        parser.operation.directReturn("whole_identifier", String::class).orEmpty()
                    val wholeIdentifierSpannableStr = spannableString(wholeIdentifierStr)
                    // The colour span covers the whole segment before it is appended, so it stays
                    // on these characters only; EXCLUSIVE_EXCLUSIVE keeps text added at either
                    // edge, such as the next space, uncoloured.
                    wholeIdentifierSpannableStr.setSpan(
                        ForegroundColorSpan(R.color.text_muted.colorRes()),
                        0,
                        wholeIdentifierSpannableStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(wholeIdentifierSpannableStr)
                    append(" ")
                    // A missing title, like a missing whole_identifier, becomes an empty string,
                    // which leaves only the icon and two spaces.
                    val subjectStr =
                        parser.operation.directReturn("title", String::class).orEmpty()
                    val subjectSpannableStr = spannableString(subjectStr)
                    subjectSpannableStr.setSpan(
                        ForegroundColorSpan(R.color.text_base.colorRes()),
                        0,
                        subjectSpannableStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(subjectSpannableStr)

                text = this
            }
        }
    }


}
