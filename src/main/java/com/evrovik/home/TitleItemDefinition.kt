/*
 * Builds the header row for a recycler list. The row has a fixed title and a subtitle assembled
 * from three coloured spans: a muted prefix, the count in the base text colour, and a muted
 * suffix. The spans are separated by 5dp spacer spans. The row also has a close action that
 * navigates up. key returns the class itself, so every instance shares one key, while content
 * carries only the count.
 */
package com.evrovik.home

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import com.evrovik.R
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.ItemWidgetTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class TitleItemDefinition(private val count: Int) : ItemDefinition {
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_widget_title, it, false)
    }

    override fun bind(itemView: View) {
        val viewBinding = ItemWidgetTitleBinding.bind(itemView)
        viewBinding.title.text = stringRes(R.string.recently_viewed)
        // Each part keeps its own ForegroundColorSpan over its full length with exclusive bounds,
        // so appending the next part does not extend the previous colour onto it.
        viewBinding.subtitle.text = SpannableStringBuilder().apply {
            val prefixSpan = SpannableString(stringRes(R.string.total_prefix)).apply {
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.text_muted)),
                    0,
                    length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(prefixSpan)
            append(spaceTextSpan(dp(5)))
            val countSpan = spannableString(count.toString()).apply {
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.text_base)),
                    0,
                    length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(countSpan)
            append(spaceTextSpan(dp(5)))
            // The suffix is a format string whose argument is the work_item string, so the unit
            // word is filled in from resources rather than hard-coded.
            val suffix = stringRes(R.string.total_suffix, stringRes(R.string.work_item))
            val suffixSpan = SpannableString(suffix).apply {
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.text_muted)),
                    0,
                    length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(suffixSpan)
        }
        viewBinding.titleAction.text = stringRes(R.string.close)
        viewBinding.titleAction.setOnClickListener {
            // The nav controller is looked up from the clicked view, so this pops whatever
            // destination hosts the list containing this row.
            it.findNavController().navigateUp()
        }
    }

    override fun key(): Any = TitleItemDefinition::class
    /**
     * Only count is exposed as content, so two header rows with the same count compare as equal
     * content even though the resource strings are re-read on each bind.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(count))
}
