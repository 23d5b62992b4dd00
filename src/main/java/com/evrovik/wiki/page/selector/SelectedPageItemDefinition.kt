/*
 * Shows one selected page as a list row with a remove button by wrapping a PageItemDefinition.
 * Binding, content and key come from the wrapped item, while this class supplies its own layout,
 * an extra start margin on the icon and a remove click that calls onRemove.
 */
package com.evrovik.wiki.page.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.tools.dp
import com.evrovik.wiki.PageItemDefinition
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.ItemPageSelectedBinding
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class SelectedPageItemDefinition(
    page: Page,
    private val onRemove: () -> Unit
) : ItemDefinition {
    private val pageItemDefinition = PageItemDefinition(
        page,
        0,
        emptyList(),
        MutableLiveData(hashSetOf()),
    )

    override fun bind(itemView: View) {
        val itemBinding = ItemPageSelectedBinding.bind(itemView)
        pageItemDefinition.bind(itemBinding.pageLayout.root)

        // post defers the margin change to the view's message queue, so it is applied after the
        // wrapped bind has returned and overrides any start margin that bind set.
        itemBinding.pageLayout.icon.post {
            itemBinding.pageLayout.icon.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = dp(15)
                layoutParams = params
            }
        }

        itemBinding.remove.setOnClickListener { onRemove() }
    }

    override fun content(): Array<ContentItem<*>> {
        return pageItemDefinition.content()
    }

    override fun key(): Any {
        return pageItemDefinition.key()
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context)
                .inflate(R.layout.item_page_selected, it, false)
        }
    }
}
