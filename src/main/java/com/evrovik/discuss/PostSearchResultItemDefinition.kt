/*
 * Renders one post search hit as a list row. The pair's first object holds the post and its
 * "highlight" block, and the second holds reference data whose "pilots" list supplies the project
 * label. bind builds a title from an emoji SVG or an icon-font glyph plus the name, fills the
 * content from highlight fragments and resolves the pilot by id. It then sets visibility and
 * attaches a click that navigates to the post's deep link with a shared-element transition named
 * by the post id.
 */
package com.evrovik.discuss

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras

import com.caverock.androidsvg.SVG
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.network.currentJson
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.highlightForSearch
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.base.router.postDeepLink
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

import java.util.UUID

import kotlin.Pair

import org.json.JSONObject

/**
 * Both parsers are built once in the constructor and reused on every bind call.
 */
internal class PostSearchResultItemDefinition(result: Pair<JSONObject, JSONObject>) : ItemDefinition {

    private val parser = Parser(ParserData(JsonDsl(), result.first))
    private val referenceParser = Parser(ParserData(JsonDsl(), result.second))

    /**
     * Joins "_id" and "name" with a hyphen, and a missing value becomes empty. For example, _id
     * "a1" and name "Intro" give "a1-Intro", and a post with neither gives "-".
     */
    override fun key(): Any {
        return "${parser.operation.directReturn("_id", String::class) ?: ""}-${
            parser.operation.directReturn(
                "name", String::class
            ) ?: ""
        }"
    }

    override fun viewCreator(): (ViewGroup) -> View = { viewGroup ->
        LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_post_result, viewGroup, false)
    }

    override fun bind(itemView: View) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val content = itemView.findViewById<TextView>(R.id.content)
        val projectName = itemView.findViewById<TextView>(R.id.project_name)
        val projectIcon = itemView.findViewById<AppCompatImageView>(R.id.project_icon)

        val iconAndName = SpannableStringBuilder()
        // "emoji" takes precedence, and "emoji_icon" is read only when "emoji" is absent. If both
        // are missing the value is empty, which skips the SVG lookup entirely.
        var iconEmoji = parser.operation.directReturn("emoji", String::class)
        if (iconEmoji == null) {
            iconEmoji = parser.operation.directReturn("emoji_icon", String::class) ?: ""
        }
        val emojiBitmap: SVG? = if (iconEmoji.isNotEmpty()) getEmojiSvg(iconEmoji) else null
        // This branch runs both when no emoji string exists and when getEmojiSvg returns null. In
        // either case the "post-copy" glyph is drawn in the icon font, tinted with the post's
        // "color" or "#55ABFB" by default.
        if (emojiBitmap == null) {
            val postCopyIcon = iconMap["post-copy"]?.unicode ?: ""
            val iconfontTypeface = Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
            val typefaceSpan = CompactTypefaceSpan(iconfontTypeface)
            val colorStr = parser.operation.directReturn(
                "color", String::class
            ) ?: "#55ABFB"
            iconAndName.append(
                postCopyIcon.spannableString(
                    typefaceSpan,
                    ForegroundColorSpan(Color.parseColor(colorStr))
                )
            )
        } else {
            // The single space carries the emoji span, so the SVG is drawn in place of that
            // character.
            iconAndName.append(" ".spannableString(EmojiIconTextSpan(emojiBitmap)))
        }
        iconAndName.append(" ")

        val name = parser.operation.directReturn(
            "name", String::class
        ) ?: ""
        // Inside the highlight block, the highlighted name replaces the plain name, which serves
        // only as the fallback.
        parser.invoke("highlight") {
            val nameInHighlight = operation.directReturn("name", String::class)
            if (nameInHighlight != null) {
                iconAndName.append(nameInHighlight.highlightForSearch())
            } else {
                iconAndName.append(name)
            }
        }
        title.text = iconAndName

        val contentSb = SpannableStringBuilder()
        parser.invoke("highlight") {
            val contentInHighlight = operation.directReturn(
                "content", String::class
            )
            if (contentInHighlight != null) {
                contentSb.append(contentInHighlight.highlightForSearch())
            }
            // A replies match discards any content fragment appended above, so the row shows only
            // the reply text.
            compareTo("replies") { repliesHighlight ->
                // 搜索到评论的话，直接 replace postContent
                if (repliesHighlight != null) {
                    contentSb.clear()
                    contentSb.append(repliesHighlight.toString().highlightForSearch())
                }
            }
        }
        content.text = contentSb

        val pilotId = parser.operation.directReturn("pilot_id", String::class)
        val pilots = mutableMapOf<String, JSONObject>()
        // Pilots are keyed by "_id", and a later entry with the same id overwrites an earlier one.
        // Entries without an id get a random UUID key, so they can never match pilotId.
        referenceParser.get("pilots") {
            pilots[(operation.directReturn("_id", String::class)) ?: UUID.randomUUID().toString()] =
                currentJson()
        }
        val pilot = pilotId?.let { pilots[it] }
        if (pilot != null) {
            val pilotParser = Parser(ParserData(JsonDsl(), pilot))
            projectName.text = pilotParser.operation.directReturn("name", String::class) ?: ""
            // mutate() gives this row its own drawable state, so setTint does not recolor other
            // users of icon_topic. The tint defaults to "#56ABFB".
            val iconDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_topic)
                ?.mutate()?.apply {
                    setTint(
                        (pilotParser.operation.directReturn("color", String::class) ?: "#56ABFB").toColor()
                    )
                }
            projectIcon.setImageDrawable(iconDrawable)
        } else {
            projectName.text = ""
        }

        // The content view is hidden when no fragment was appended. The project name and icon are
        // hidden together whenever no pilot matched.
        content.visibility = if (content.text.isEmpty()) View.GONE else View.VISIBLE
        projectName.visibility = if (pilot == null) View.GONE else View.VISIBLE
        projectIcon.visibility = if (pilot == null) View.GONE else View.VISIBLE

        val id = parser.operation.directReturn("_id", String::class) ?: ""
        // The transition name equals the id passed in FragmentNavigatorExtras, which pairs this
        // view with the shared element on the destination.
        itemView.transitionName = id

        itemView.setOnClickListener { view ->
            itemView.findCurrentDestinationSetExitAnimation()
            itemView.findNavController().navigate(
                postDeepLink(id),
                null,
                FragmentNavigatorExtras(view to id)
            )
        }
    }

    /**
     * Returns an empty array, so the row exposes no nested content items.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf()
}
