/*
 * Renders rich-editor HTML into a TextView as styled text. Jsoup first renames the editor's emoji,
 * mention and work-item spans to custom tags and queues each one's attribute, then turns table
 * markup into paragraphs. HtmlCompat builds the text in a second pass. Its image getter returns a
 * placeholder LayerDrawable that Glide later fills through HtmlImageTarget. Its tag handler takes
 * the head of the matching queue at each custom opening tag and appends an emoji or link span.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.Html
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.evrovik.base.R
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.text.DataLinkSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.spannableString
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject
import org.jsoup.Jsoup
import org.xml.sax.XMLReader
import java.net.URLDecoder
import java.util.LinkedList

fun TextView.html(html: String) {
    val doc = Jsoup.parse(html)
    // There is one first-in, first-out queue per custom tag. Jsoup's select returns elements in
    // document order, which is the order the tag handler below meets the tags, so it takes entries
    // from the head.
    val emojiNameList = LinkedList<String>()
    val mentionList = LinkedList<String>()
    val workItemList = LinkedList<String>()

    doc.select("span.slate-element-emoji").forEach {
        it.tagName("emoji")
        emojiNameList.add(it.attr("shortname"))
    }

    doc.select("span.slate-element-mention").forEach {
        it.tagName("mention")
        // The data-value attribute is URL-encoded JSON. It is decoded here but parsed only when
        // its mention tag is reached.
        mentionList.add(URLDecoder.decode(it.attr("data-value"), "UTF-8"))
    }

    doc.select("span.slate-element-relation-work-item").forEach {
        it.tagName("workitem")
        workItemList.add(URLDecoder.decode(it.attr("data-value"), "UTF-8"))
    }

    // The legacy HTML converter does not handle tables, so table, row and cell elements are
    // renamed to p and each becomes its own paragraph.
    doc.select("table").forEach { it.tagName("p") }
    doc.select("td").forEach { it.tagName("p") }
    doc.select("tr").forEach { it.tagName("p") }

    // The image getter is called for each img source while the text is built and must return a
    // drawable at once.
    text = HtmlCompat.fromHtml(doc.html(), HtmlCompat.FROM_HTML_MODE_LEGACY, { source ->
        val drawable = LayerDrawable(
            arrayOf(
                BitmapDrawable(
                    context.resources,
                    Bitmap.createBitmap(
                        dp(100),
                        dp(60),
                        Bitmap.Config.ARGB_8888
                    ).apply {
                        // This fill is shown until Glide delivers the bitmap. The 100 by 60 dp
                        // size matches what HtmlImageTarget scales the loaded bitmap to.
                        eraseColor(colorRes(R.color.base_7))
                    }
                )
            )
        ).apply {
            // Gives layer 0 the id html_image so that HtmlImageTarget can replace exactly this
            // layer.
            setId(0, R.id.html_image)
        }

        // The load is asynchronous, and each image gets its own target holding this drawable and
        // this TextView.
        Glide.with(context)
            .asBitmap()
            .load(source)
            .into(HtmlImageTarget(drawable, this))

        drawable
    }, object : Html.TagHandler {
        override fun handleTag(
            opening: Boolean,
            tag: String?,
            output: Editable?,
            xmlReader: XMLReader?
        ) {
            when (tag) {
                "emoji" -> {
                    if (opening) {
                        // An emoji with no SVG for its shortname appends nothing, but its entry is
                        // still removed so later emoji stay matched to their tags.
                        emojiNameList.firstOrNull()?.let { shortname ->
                            getEmojiSvg(shortname)?.let {
                                output?.append(spannableString(" ", EmojiIconTextSpan(it)))
                            }
                        }
                        emojiNameList.removeAt(0)
                    }
                }
                "mention" -> {
                    if (opening) {
                        mentionList.firstOrNull()?.let {
                            val data = JSONObject(it)
                            val parser = Parser(ParserData(JsonDsl(), data))
                            // A mention without a name renders as a bare "@".
                            val value = parser.operation.directReturn("name", String::class) ?: ""
                            output?.append(
                                spannableString(
                                    " ", DataLinkSpan("@$value")
                                )
                            )
                        }
                        mentionList.removeAt(0)
                    }
                }
                "workitem" -> {
                    if (opening) {
                        workItemList.firstOrNull()?.let {
                            val data = JSONObject(it)
                            val parser = Parser(ParserData(JsonDsl(), data))
                            if (output != null) {
                                val id = parser.operation.directReturn("identifier", String::class) ?: ""
                                val name = parser.operation.directReturn("name", String::class) ?: ""
                                // For identifier "ABC-12" and name "Login", the link text is
                                // "ABC-12|Login".
                                val linkText = "$id|$name"
                                // Color.parseColor throws IllegalArgumentException for an empty or
                                // unrecognised string, so a present "color" must hold a value such
                                // as "#RRGGBB". A missing one falls back to the view's text colour.
                                val color = parser.operation.directReturn("color", String::class)
                                    ?.let { Color.parseColor(it) } ?: this@html.currentTextColor
                                val icon = parser.operation.directReturn("icon", String::class) ?: ""
                                // An unknown icon name yields null, and the span then has no icon.
                                val resIcon = getWorkItemIcon(this@html.context, icon)
                                val drawable = resIcon?.let {
                                    ContextCompat.getDrawable(Elnonia.applicationContext, resIcon)?.mutate()
                                        ?.apply {
                                            bounds = Rect(
                                                0,
                                                0,
                                                dp(16),
                                                dp(16)
                                            )
                                        }
                                }

                                output.append(
                                    spannableString(
                                        " ", DataLinkSpan(
                                            linkText, textColor = color,
                                            icon = drawable
                                        )
                                    )
                                )
                            }
                        }
                        // The entry is removed even when output is null, which keeps the queue
                        // aligned with the remaining workitem tags.
                        workItemList.removeAt(0)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

    })

}

/**
 * Maps an icon name to a drawable resource id by naming convention, so "bug-fix" looks up
 * "icon_bug_fix". getIdentifier returns 0 when no such drawable exists, and that becomes null.
 */
private fun getWorkItemIcon(context: Context, icon: String): Int? {
    val name = "icon_${icon.replace("-".toRegex(), "_")}"
    val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
    return if (resId == 0) null else resId
}
