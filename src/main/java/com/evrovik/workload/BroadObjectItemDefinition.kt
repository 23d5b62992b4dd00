/*
 * Recycler item that renders one broad object as a single title line: a colored icon glyph, the
 * identifier in muted color, then the object's text, separated by space spans. A click anywhere on
 * the row calls the supplied callback, and the item declares no extra content items.
 */
package com.evrovik.workload

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.workload.databinding.ItemBroadObjectBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class BroadObjectItemDefinition(
    private val broadObject: BroadObject,
    private val itemClick: () -> Unit,
) : ItemDefinition {

    /**
     * The key is the class itself, so every instance returns the same key regardless of which
     * object it shows.
     */
    override fun key(): Any = BroadObjectItemDefinition::class

    override fun viewCreator(): (parent: ViewGroup) -> View =
        { LayoutInflater.from(it.context).inflate(R.layout.item_broad_object, it, false) }

    override fun bind(itemView: View) {
        val binding = ItemBroadObjectBinding.bind(itemView)
        binding.root.setOnClickListener {
            itemClick()
        }
        binding.title.run {
            text = SpannableStringBuilder().apply {
                // An icon name missing from iconMap still produces an icon span, with empty glyph
                // text but the object's color.
                val icon = iconMap[broadObject.icon]
                append(
                    iconSpan(
                        context,
                        icon?.unicode ?: "",
                        broadObject.color.toColor()
                    )
                )
                append(spaceTextSpan())
                append(SpannableString(broadObject.identifier).apply {
                    // The span runs from 0 to the identifier's own length, and the exclusive flags
                    // keep the muted color off the text appended after it.
                    setSpan(
                        ForegroundColorSpan(colorRes(R.color.text_muted)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
                append(spaceTextSpan())
                append(broadObject.text)
            }
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()
}
