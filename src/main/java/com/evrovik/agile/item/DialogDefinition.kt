/*
 * Binds a pop-up list item showing a blue icon-font glyph before the title, plus an optional work
 * item title and an optional deliverable name. bind looks up three TextViews in the inflated
 * layout and fills them: the title always, the work item text only when its JSON is given, and the
 * deliverable text from target, parsed according to type. getIcon supplies the styled glyph.
 */
package com.evrovik.agile.item

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.agile.model.data.parseJsonToLinkType
import com.evrovik.agile.model.data.parseJsonToPageWithDeliverable
import com.evrovik.base.model.data.toFile
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.getIconMap
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class DialogDefinition(private val titleContent: String,
                       private val workItemJson: JSONObject?,
                       private val target: Any?,
                       val type: Int?) : ItemDefinition {
    /**
     * Returns the same key for every instance, whatever its title, JSON or type.
     */
    override fun key(): Any {
        return "DialogDefinition"
    }

    override fun viewCreator(): ((parent: ViewGroup) -> View) =
        { LayoutInflater.from(it.context).inflate(R.layout.layout_deliverable_pop_window, it, false) }

    override fun bind(itemView: View) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val workItem = itemView.findViewById<TextView>(R.id.work_item)
        val deliverable = itemView.findViewById<TextView>(R.id.deliverable)
        val builder = SpannableStringBuilder()
        // If the icon map has no "waterfall-deliverable" entry, an empty string is styled, so the
        // title starts with just the two spaces.
        builder.append(getIcon(itemView.context, (getIconMap()["waterfall-deliverable"]?.unicode ?: "")))
        builder.append("  ")
        builder.append(titleContent)
        title.text = builder
        // When workItemJson is null, the work item view is neither filled nor hidden, unlike the
        // deliverable view below.
        workItemJson?.let {
            val parser = Parser(ParserData(JsonDsl(), it))
            workItem.text = StringBuilder().apply { this.append(stringRes(R.string.work_item) + ": ")
                // A missing "title" field leaves the work item label followed by nothing.
                this.append(parser.operation.directReturn("title", String::class) ?: "")
            }.toString()
        }
        if (target == null) {
            deliverable.gone()
        }
        target?.let {
            // A non-null target that is not a JSONObject makes this cast throw ClassCastException.
            val targetJson = it as JSONObject
            val name = StringBuilder().apply {
                this.append(stringRes(R.string.deliverable) + ": ")
                // A null type or an unmatched value gives an empty name, so only the deliverable
                // label shows.
                val targetName = when (type) {
                    DeliverableType.PAGE.value -> {
                        targetJson.parseJsonToPageWithDeliverable().name
                    }
                    DeliverableType.LINK.value -> {
                        targetJson.parseJsonToLinkType().name
                    }
                    DeliverableType.FILE.value -> {
                        // Only the FILE branch catches parse failures, turning them into an empty
                        // title; the PAGE and LINK parsers are not wrapped.
                        @Suppress("SwallowedException")
                        try {
                            targetJson.toFile().title
                        } catch (ignore: Exception) {
                            ""
                        }
                    }
                    else -> ""
                }
                this.append(targetName)
            }.toString()
            deliverable.text = name
        }
    }

    /**
     * This item has no nested content items.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf()

    /**
     * Both spans cover the whole glyph and are exclusive at each end, so text appended after it in
     * the title builder keeps the default font and colour.
     */
    private fun getIcon(context: Context, text: String): SpannableString {
        val spannableString = SpannableString(text)
        // The typeface is loaded from assets again on each call, so once per bind.
        val typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        spannableString.setSpan(CompactTypefaceSpan(typeface), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = colorRes(R.color.blue_200)
        spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
