/*
 * Base for one row of a create form: each row inflates a common property layout and puts a
 * subclass-made content view into its placeholder. On bind it shows the title, with a red asterisk
 * when the property is required, and hands the content view to bindContentView. viewCreator tags
 * the content with a fixed id, so bind and the click handler can find it again in any view the
 * list gives back. Subclasses build the content in createContentView, fill it in bindContentView
 * and react to taps in itemClick.
 */
package com.evrovik.agile.project

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemPropertyCommonBinding
import com.evrovik.base.tools.colorRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class BaseCreateItemDefinition(
    private val isRequired: Boolean,
    private val tag: String,
    private val title: String
) : ItemDefinition {
    /**
     * Receives the row's content view on each tap of the row, and does nothing unless a subclass
     * overrides it.
     */
    open fun itemClick(view: View) {}

    override fun bind(itemView: View) {
        val textView = itemView.findViewById<TextView>(R.id.nameTextView)
        val builder = SpannableStringBuilder()
        builder.append(title)
        // Required rows get " *" appended in red, so a title "Due" shows as "Due *"; other rows
        // show the title alone.
        if (isRequired) {
            val spannableEnd = SpannableString(" *")
            spannableEnd.setSpan(
                ForegroundColorSpan(colorRes(R.color.red)),
                0,
                spannableEnd.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(spannableEnd)
        }
        textView.text = builder

        val contentView =
            itemView.findViewById<FrameLayout>(R.id.placeholder).findViewById<View>(
                R.id.item_property_placeholder_content
            )
        bindContentView(contentView)

        // setOnClickListener replaces any listener set on this view before, so binding the same
        // view again still leaves one handler.
        itemView.setOnClickListener {
            val dialogContentView =
                itemView.findViewById<FrameLayout>(R.id.placeholder).findViewById<View>(
                    R.id.item_property_placeholder_content
                )
            itemClick(dialogContentView)
        }
    }

    /**
     * Rows built with equal tags return equal keys.
     */
    override fun key(): Any {
        return tag
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            val binding = ItemPropertyCommonBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val content = createContentView(binding.placeholder)
            // bind and the click handler find the content only by this id inside the placeholder.
            content.id = R.id.item_property_placeholder_content
            binding.placeholder.addView(content)
            binding.root
        }
    }

    /**
     * These rows have no nested content items.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf()
    }

    abstract fun bindContentView(contentView: View)
    abstract fun createContentView(parent: ViewGroup): View
}
