/*
 * Describes one pop-up list item that shows a title prefixed with a blue icon-font glyph. When a
 * target is given, it also shows a row that names a page, link or file with a matching icon. bind
 * fills the inflated layout, and a tap on the name row runs dismissCallback.
 */
package com.evrovik.agile.project

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evrovik.agile.R
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.agile.model.data.parseJsonToLinkType
import com.evrovik.agile.model.data.parseJsonToPageWithDeliverable
import com.evrovik.base.model.data.toFile
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

import org.json.JSONObject

/**
 * target must be a JSONObject whenever it is non-null, since bind casts it, and type selects how
 * it is parsed.
 */
class DialogDefinition(
    private val titleContent: String,
    private val target: Any?,
    val type: Int?,
    private val dismissCallback: () -> Unit
) : ItemDefinition {
    private fun getIcon(context: Context, unicode: String): SpannableString {
        val spannableString = SpannableString(unicode)
        // The typeface is loaded from the asset on every call, and both spans cover the whole
        // returned string, so only the glyph is styled.
        val typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        spannableString.setSpan(CompactTypefaceSpan(typeface), 0, spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(colorRes(R.color.blue_200)),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun bind(itemView: View) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val name = itemView.findViewById<TextView>(R.id.pre_name)
        val icon = itemView.findViewById<AppCompatImageView>(R.id.icon)
        val ssb = SpannableStringBuilder()
        ssb.append(getIcon(itemView.context, iconMap["waterfall-deliverable"]?.unicode ?: ""))
        // The spaces and the title are appended after the spanned glyph, so they keep the view's
        // own font and color.
        ssb.append("  ")
        ssb.append(titleContent)
        title.text = ssb
        if (target == null) name.gone()
        else {
            // This listener covers a type that matches none of the three branches; the name row
            // then shows while its text and icon stay as the layout set them.
            name.setOnClickListener { dismissCallback() }
            name.visibility = View.VISIBLE
            val obj = target as JSONObject
            if (type == DeliverableType.PAGE.value) {
                val page = obj.parseJsonToPageWithDeliverable()
                icon.setImageResource(R.drawable.icon_deliverable_page)
                name.text = page.name
                name.setOnClickListener { dismissCallback() }
            } else if (type == DeliverableType.LINK.value) {
                val link = obj.parseJsonToLinkType()
                icon.setImageResource(R.drawable.icon_deliverable_link)
                name.text = link.name
                name.setOnClickListener { dismissCallback() }
            } else if (type == DeliverableType.FILE.value) {
                val file = obj.toFile()
                icon.setImageResource(R.drawable.icon_deliverable_file)
                name.text = file.title
                name.setOnClickListener { dismissCallback() }
            }
        }
    }

    /**
     * Inflation passes attachToRoot false, which leaves adding the view to the parent.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        val view =
            LayoutInflater.from(it.context)
                .inflate(R.layout.layout_deliverable_pop_window, it, false)
        view
    }

    /**
     * The item has no content entries, and the key below is the same for every instance.
     */
    override fun content() = arrayOf<ContentItem<*>>()

    override fun key() = ""
}
