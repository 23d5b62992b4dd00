/*
 * Shows a page row with a checkbox. Content, key and the base row binding all come from a wrapped
 * PageItemDefinition, and this class adds selection on top. selected and selectable are read again
 * on every bind, so an owner changes them and then has the row rebound. A checkbox change is
 * reported through onSelectedChanged and does not update selected, so the owner must write it
 * back.
 */
package com.evrovik.wiki.page.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData

import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.wiki.PageItemDefinition
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.ItemPageSelectorBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class PageSelectorItemDefinition(page: Page,
                                 level: Int,
                                 children: List<InheritedPage>,
                                 openedIds: MutableLiveData<HashSet<String>>,
                                 private val tree: Boolean,
                                 private val onSelectedChanged: (Boolean) -> Unit
) :
  ItemDefinition {

  private val pageItemDefinition = PageItemDefinition(page, level, children, openedIds)
  /**
   * The checkbox never writes this field; if the owner does not set it from onSelectedChanged, the
   * next bind restores the old check state.
   */
  var selected = false
  var selectable = true

  /**
   * selected and selectable are not part of the content or the key returned here.
   */
  override fun content(): Array<ContentItem<*>> = pageItemDefinition.content()

  override fun key(): Any = pageItemDefinition.key()

  override fun viewCreator(): (ViewGroup) -> View = { parent ->
    LayoutInflater.from(parent.context).inflate(
      R.layout.item_page_selector,
      parent,
      false
    )
  }

  override fun bind(itemView: View) {
    val binding = ItemPageSelectorBinding.bind(itemView)
    binding.pageLayout.also {
      pageItemDefinition.bind(it.root)
      // For flat lists the icon's start margin is set to 15 dp in a posted task, so it runs after
      // this bind call has returned.
      if (!tree) {
        it.icon.post {
          val p = it.icon.layoutParams as ViewGroup.MarginLayoutParams
          p.marginStart = 15.dp
          it.icon.layoutParams = p
        }
      }

      it.title.setTextColor(
        (if (selectable) {
          R.color.text_base
        } else R.color.text_muted_2).colorRes()
      )
      it.root.setBackgroundColor(R.color.bg_white.colorRes())
      // A row click toggles the checkbox, which fires its listener, so row clicks and checkbox
      // clicks report through the same callback.
      it.root.setOnClickListener {
        if (selectable) {
          binding.checkbox.isChecked = !binding.checkbox.isChecked
        }
      }
    }
    binding.checkbox.also {
      it.isEnabled = selectable
      // The listener is removed before the check state is restored, so a recycled view does not
      // report the restored state as a user change. It is added again afterwards.
      it.setOnCheckedChangeListener(null)
      it.isChecked = selected
      it.setOnCheckedChangeListener { _, isChecked ->
        onSelectedChanged(isChecked)
      }
    }
  }
}
