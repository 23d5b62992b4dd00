/*
 * Renders one page as a row in a collapsible tree list: the row is indented by its depth, opens
 * the page in PageActivity when tapped, and shows an arrow that expands or collapses its children.
 * Expansion state lives in the openedIds set shared with the caller, which this row changes before
 * calling clickListener so the caller can rebuild the list.
 */
package com.evrovik.wiki

import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.visible
import com.evrovik.wiki.databinding.ItemPageBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class PageViewModel(
	private val page: Page,
	private val level: Int,
	private val children: List<InheritedPage>,
	private val openedIds: HashSet<String>,
	private val clickListener: () -> Unit,
) : ItemDefinition {

	/**
	 * These are the fields the list compares to tell whether the row's content changed; key()
	 * gives the row's identity by page id.
	 */
	override fun content(): Array<ContentItem<*>> {
		return arrayOf(
			ContentItem(page.name),
			ContentItem(children.isNotEmpty())
		)
	}

	override fun key(): Any = page.id

	override fun bind(itemView: View) {
		val itemPageBinding = ItemPageBinding.bind(itemView)
		itemPageBinding.title.text = page.name
		// Start padding grows by 15 dp per level, so level 2 gives 30 dp; the other sides keep
		// their current values.
		itemPageBinding.root.setPadding(
			15.dp() * level,
			itemPageBinding.root.paddingTop,
			itemPageBinding.root.paddingEnd,
			itemPageBinding.root.paddingBottom
		)
		itemPageBinding.root.setOnClickListener {
			val activity = Elnonia.activityContext
			val intent = Intent(itemView.context, PageActivity::class.java).apply {
				putExtras(PageActivity.newBundle(page.libraryId, page.id))
			}
			val optionsCompat = activity.prepareContainerExitElementAnimation(intent, itemPageBinding.root, page.id)
			activity.startActivity(intent, optionsCompat.toBundle())
		}
		if (children.isNotEmpty()) {
			itemPageBinding.open.visible()
		} else {
			itemPageBinding.open.invisible()
		}
		setOpenRotation(itemPageBinding.open)
		itemPageBinding.open.setOnClickListener {
			// Collapsing also clears every descendant from openedIds, so the descendants reappear
			// collapsed when this page is expanded again.
			if (openedIds.contains(page.id)) {
				openedIds.remove(page.id)
				removeOpenedChildren(children)
			} else {
				openedIds.add(page.id)
			}
			setOpenRotation(itemPageBinding.open)
			clickListener()
		}
	}

	private fun setOpenRotation(open: ImageView?) {
		open?.setImageResource(when {
			openedIds.contains(page.id) -> R.drawable.icon_arrow_down
			else -> R.drawable.icon_arrow_right
		})
		open?.imageTintList = ColorStateList.valueOf(R.color.base_3.colorRes())
	}

	/**
	 * Recurses through the whole subtree; a page that is not in the set is simply skipped by
	 * remove.
	 */
	private fun removeOpenedChildren(children: List<InheritedPage>) {
		children.forEach {
			openedIds.remove(it.page.id)
			removeOpenedChildren(it.children)
		}
	}

	override fun viewCreator(): (container: ViewGroup) -> View = { container ->
		LayoutInflater.from(container.context).inflate(R.layout.item_page, container, false)
	}

}
