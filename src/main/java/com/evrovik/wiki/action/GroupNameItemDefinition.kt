/*
 * Binds a form row with a starred title label, an icon and a title text field, filling both from
 * requestMap and reporting each edit through saveChangedText. The default icon is chosen from the
 * page's type. When an emoji is stored, its SVG is loaded instead. Tapping the icon opens an emoji
 * picker, and the picked value is saved under "emoji_icon" and drawn at once.
 */
package com.evrovik.wiki.action

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.emoji.open
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.advanced.appendStar
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.ItemSvgTitleBinding
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

/**
 * requestMap is read only for the "title" and "emoji_icon" keys, and saveChangedText receives the
 * same keys with the new value.
 */
internal class GroupNameItemDefinition(private val requestMap: Map<String, String>, private val page: Page?, private val saveChangedText: (key: String, text: String) -> Unit) :
    ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_svg_title, it, false)
    }

    override fun key(): Any = GroupNameItemDefinition::class

    override fun content(): Array<ContentItem<*>> = arrayOf()

    override fun bind(itemView: View) {
        val binding = ItemSvgTitleBinding.bind(itemView)
        binding.name.text = "标题".appendStar()
        // Worked cases: a PAGE page gets icon_page. Any other type, or a null page, gets
        // icon_page_folder. The folder icon is also used if the page icon resolves to null.
        val defaultDrawable = if (page != null) {
            (if (page.pageType == PageType.PAGE) {
                R.drawable.icon_page.drawableRes()
            } else {
                R.drawable.icon_page_folder.drawableRes()
            }) ?: R.drawable.icon_page_folder.drawableRes()
        } else R.drawable.icon_page_folder.drawableRes()

        with(binding.icon) {
            setSvgImageView(itemView, this, requestMap["emoji_icon"], defaultDrawable)
            // Lets the user pick an emoji as the icon and saves the choice
            setOnClickListener { view ->
                open(view.findFragment<Fragment>()) {
                    // A null pick is saved as an empty string but redrawn as null, which shows
                    // defaultDrawable.
                    saveChangedText("emoji_icon", it.orEmpty())
                    setSvgImageView(itemView, this, it, defaultDrawable)
                }
            }
        }
        with(binding.titleEditText) {
            hint = R.string.folder_input_hint.stringRes()
            tag = "title"
            // The watcher is attached before setText below, so filling in the stored title also
            // fires afterTextChanged and saves it back.
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The key comes from the tag set above, so this saves under "title".
                    saveChangedText(binding.titleEditText.tag.toString(), s.toString())
                }
            })

            setText(requestMap["title"])
        }

    }

    /**
     * A null emoji sets the default right away. Otherwise getEmojiSvg runs inside itemAsync and
     * its result is applied within main(itemView). A null SVG also falls back to defaultDrawable.
     */
    fun setSvgImageView(itemView: View, svgImageView: SVGImageView, emoji: String?, defaultDrawable: Drawable? = R.drawable.icon_page_folder.drawableRes()) {
        if (emoji == null) {

            svgImageView.setImageDrawable(defaultDrawable)
        } else {
            itemAsync {
                val svg = getEmojiSvg(emoji)
                main(itemView) {
                    if (svg == null) {
                        svgImageView.setImageDrawable(defaultDrawable)
                    } else {
                        svgImageView.setSVG(svg)
                    }
                }
            }

        }
    }

}
