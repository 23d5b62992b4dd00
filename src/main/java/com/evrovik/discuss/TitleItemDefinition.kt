/*
 * Builds the create-post form item with a required-title label, an emoji icon and a title field.
 * viewCreator inserts the title content view into the placeholder under a fixed id, and bind finds
 * it by that id to wire the views. The title text is read from and written back to the view model,
 * so the typed title survives rebinds. Tapping the icon sends the chosen emoji to the view model
 * instead of changing this item.
 */
package com.evrovik.discuss

import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.findFragment
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.emoji.open
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.databinding.ItemCreatePostBinding
import com.evrovik.discuss.databinding.ItemCreatePostTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

/**
 * emoji is a val, so every bind shows the value given at construction; a picked emoji reaches only
 * the view model.
 */
internal class TitleItemDefinition(private val emoji: String?, val viewModel: CreatePostViewModel) : ItemDefinition {

    override fun bind(itemView: View) {

        // 标题栏
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val ssb = SpannableStringBuilder()
        ssb.append(stringRes(R.string.post_title))
        // red asterisk marks the title as required
        val span = SpannableString(" *")
        span.setSpan(ForegroundColorSpan(colorRes(R.color.red)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(span)
        nameTextView.text = ssb

        // contentView
        val placeholder = itemView.findViewById<FrameLayout>(R.id.placeholder)
        val contentView = placeholder.findViewById<View>(R.id.item_property_placeholder_content)
        bindContentView(contentView)
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        ItemCreatePostBinding.inflate(LayoutInflater.from(it.context), it, false)
            .apply {
                createContentView(this.placeholder).apply {
                    // This id is what bind uses to find the content view inside the placeholder.
                    id = R.id.item_property_placeholder_content
                }.also {
                    this.placeholder.addView(it)
                }
            }
            .root
    }

    override fun content(): Array<ContentItem<*>> {
        // Only the emoji is reported as content; the typed title is not, since it is held by the
        // view model.
        return arrayOf(ContentItem(emoji))
    }

    override fun key(): Any = "CreatePost_TitleItemDefinition"

    private fun createContentView(parent: ViewGroup): View {
        return ItemCreatePostTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .root
    }

    private fun bindContentView(contentView: View) {
        val inputText = viewModel.title
        // emoji
        val image = contentView.findViewById<SVGImageView>(R.id.icon_type)
        val editText = contentView.findViewById<EditText>(R.id.title_edit_text)
        image.setOnClickListener {
            // The picker gets the fragment that hosts this view, and its result goes to the view
            // model, not to this item's emoji field.
            image.open(contentView.findFragment()) {
                viewModel.setTitleEmoji(it)
            }
        }

        if (emoji == null) {
            image.setImageDrawable(drawableRes(R.drawable.icon_emoji))
        } else {
            itemAsync {
                val emojiSvg = getEmojiSvg(emoji)
                main(contentView) {
                    // A null SVG from the lookup falls back to the default icon, the same as
                    // having no emoji.
                    if (emojiSvg == null) {
                        image.setImageDrawable(drawableRes(R.drawable.icon_emoji))
                    } else {
                        image.setSVG(emojiSvg)
                    }
                }
            }
        }

        // title
        if (editText != null) {
            if (inputText != null) {
                editText.setText(inputText)
                // Puts the cursor after the restored text, e.g. at position 5 for "Hello".
                editText.setSelection(inputText.length)
            }
            editText.doOnImeChanged {
                if (!it) {
                    editText.clearFocus()
                }
            }

            (editText.getTag(R.id.title_edit_text) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // An empty field stores null instead of "", so a cleared title and a
                    // never-typed title look the same to the view model.
                    viewModel.title = (if ("" == s.toString()) null else s.toString())
                }
            }
            editText.setTag(R.id.title_edit_text, watcher)
            editText.addTextChangedListener(watcher)
        }

    }
}
