/*
 * Renders one attachment row from a JSON object, reading different fields depending on a kind
 * string: "files", "links" or "pages". viewCreator inflates the shared attachment layout. bind
 * wraps that view in its generated binding, fills the icon, title and subtitle, and installs a
 * click handler chosen by the same kind string. content exposes the JSON object as the row's
 * compared data. A private helper opens a file detail screen with a shared-element transition, or
 * hands image files to the icon's own click.
 */
package com.evrovik.dashboard.widgets

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evrovik.base.databinding.ItemBaseAttachmentBinding
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.model.data.FileType
import com.evrovik.base.tools.browse
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.readableSize
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync
import org.json.JSONObject
import androidx.navigation.findNavController

/**
 * Both constructor values are fixed for the row's lifetime; an unrecognised kind still gets the
 * padding and hidden cancel control, but no content and no click action.
 */
class DashboardAttachmentItemDefinition(private val attachmentType: String, private val jsonObject: JSONObject) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View =
        { parent -> LayoutInflater.from(parent.context).inflate(com.evrovik.R.layout.item_base_attachment, parent, false) }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(jsonObject))

    /**
     * The class object is the key, so every attachment row shares one key regardless of kind or
     * JSON; rows differ only through content.
     */
    override fun key() = DashboardAttachmentItemDefinition::class

    override fun bind(itemView: View) {
        val binding = ItemBaseAttachmentBinding.bind(itemView)

        itemView.setPadding(15.dp, 8.dp, 8.dp, 8.dp)

        binding.cancel.invisible()

        // One parser per bind serves both the click handler and the display code; fields are read
        // by path, including dotted ones such as "addition.size", and each null result falls back
        // to an empty string or 0.
        val parser = Parser(ParserData(JsonDsl(), jsonObject))

        itemView.setOnClickListener {
            when (attachmentType) {
                "files" -> {}
                "links" -> {
                    // An absent url becomes an empty string, which is still passed to browse.
                    browse(it.context, parser.operation.directReturn("url", String::class) ?: "")
                }
                "pages" -> {
                    val pageId = parser.operation.directReturn("_id", String::class) ?: ""
                    // Only pageId varies: spaceId and locateTo carry the literal text null, and
                    // pageId doubles as the transition name, so pageId "p1" yields pageId=p1 and
                    // transitionName=p1.
                    val uri =
                        Uri.parse("evrovik://wiki/page?spaceId=null&pageId=${pageId}&locateTo=null&transitionName=$pageId")
                    // The nav controller is found from the clicked view, so the row must sit
                    // inside a navigation host or the lookup throws.
                    it.findNavController().navigate(uri, null)
                }

                else -> {}
            }
        }

        when (attachmentType) {
            "files" -> {
                binding.icon.setImageDrawable(drawableRes(com.evrovik.base.R.drawable.icon_file))
                binding.title.text = parser.operation.directReturn("title", String::class) ?: ""
                // Middle truncation keeps both the start of a long file name and its extension
                // visible.
                binding.title.ellipsize = TextUtils.TruncateAt.MIDDLE
                // A missing size is shown as the readable form of 0 bytes.
                binding.type.text =
                    readableSize(parser.operation.directReturn("addition.size", Long::class) ?: 0L)
            }

            "links" -> {
                val linkUrl = parser.operation.directReturn("url", String::class) ?: ""
                // The favicon address is built by appending /favicon.ico to the stored url as is,
                // including any path it has. The placeholder shows while loading and remains if
                // the load fails.
                Glide.with(binding.icon.context).load("$linkUrl/favicon.ico")
                    .placeholder(com.evrovik.base.R.drawable.icon_link_place_holder)
                    .error(
                        com.evrovik.base.R.drawable.icon_link_place_holder
                    ).into(binding.icon)
                binding.title.text = parser.operation.directReturn("text", String::class) ?: ""
                binding.type.text = stringRes(com.evrovik.R.string.link)
            }

            "pages" -> {
                val emojiIcon = parser.operation.directReturn("emoji_icon", String::class)
                // The generic page icon is set first, so the row shows it until an emoji replaces
                // it.
                val drawable = drawableRes(R.drawable.icon_page)
                binding.icon.setImageDrawable(drawable)

                // The emoji SVG is fetched inside itemAsync and applied through main, which
                // receives this definition and the view. When emoji_icon is absent or getEmojiSvg
                // returns null, the generic icon stays.
                itemAsync {
                    emojiIcon?.let { getEmojiSvg(it) }?.let {
                        main(this@DashboardAttachmentItemDefinition, itemView) {
                            binding.icon.setSVG(it)
                        }
                    }
                }

                binding.title.text = parser.operation.directReturn("name", String::class) ?: ""
                binding.type.text = stringRes(com.evrovik.R.string.page)
            }
            else -> {}
        }
    }

    /**
     * For non-image files, this opens the file detail activity with the icon as a shared element
     * named "icon". Image files instead trigger the icon's own click listener.
     */
    private fun itemFileClick(
        view: View,
        fileType: Int,
        fileId: String,
        icon: ImageView
    ) {
        if (fileType != FileType.IMAGE.value) {
            // walk up the wrapper chain to find the hosting activity
            var context: Context = view.context
            var activity: Activity? = null
            // view.context may be a wrapper, so baseContext is unwrapped until the first Activity
            // is found. If none is found, the loop ends on a non-wrapper context and nothing is
            // started.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            activity?.let {
                val intent = Intent(view.context, FileDetailActivity::class.java)
                val bundle = FileDetailActivity.newBundle(fileId)
                intent.putExtras(bundle)
                it.startActivity(intent,
                    it.prepareContainerExitElementAnimation(intent, icon, "icon")
                        .toBundle()
                )
            }
        } else {
            icon.performClick()
        }
    }
}
