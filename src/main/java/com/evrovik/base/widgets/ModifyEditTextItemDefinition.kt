/*
 * Defines an abstract list item showing a title, an optional star and an editable field whose text
 * is held in the definition itself. content reports title, star and text as its content, and type
 * returns this base class for every subclass, so they all share one view type. bind fills a
 * possibly recycled view and installs a watcher that writes each edit back to text, so a later
 * bind or content call sees the latest input.
 */
package com.evrovik.base.widgets

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemModifyEditTextBinding
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class ModifyEditTextItemDefinition(
    private val title: String,
    private val hint: String = "",
    private val star: Boolean = false
) : ItemDefinition {

    /**
     * Holds the Editable handed over by the watcher; it stays null until the first edit.
     */
    private var text: Editable? = null

    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_modify_edit_text, parent, false)
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(title), ContentItem(star), ContentItem(text))
    }

    override fun type(): Any = ModifyEditTextItemDefinition::class

    override fun bind(itemView: View) {
        val binding = ItemModifyEditTextBinding.bind(itemView)
        if (star) binding.star.visible() else binding.star.invisible()
        binding.title.text = title
        (binding.editText.tag as? TextWatcher)?.let { binding.editText.removeTextChangedListener(it) }
        binding.editText.setText(text)
        binding.editText.setHint(hint)
        // Each edit is written back to text. The watcher from the previous bind of this EditText
        // is removed first.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The field now refers to the EditText's own Editable, so later edits show up in
                // it too.
                text = s
            }
        }
        binding.editText.addTextChangedListener(watcher)
        // Keeping the watcher in the tag lets the next bind of this recycled EditText find and
        // remove it.
        binding.editText.tag = watcher
    }

}
