/*
 * Binds one row of a page tree list, showing a page's name and icon indented by its depth. Tapping
 * the row either navigates to the page's detail screen or, in two-pane mode, posts the page id to
 * a shared selected-page LiveData. The row's arrow toggles the page's id in the openedIds set that
 * all rows share. content(), key() and viewCreator() give the list the row's compared values, its
 * identity and its inflated layout.
 */
package com.evrovik.wiki

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.wiki.databinding.ItemPageBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.evrovik.wiki.page.PageDetailFragment
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

/**
 * level is the tree depth, and each level adds 15 dp of indent. children is this page's subtree
 * and decides whether the expand arrow shows.
 */
open class PageItemDefinition(
    val page: Page,
    private val level: Int,
    private val children: List<InheritedPage>,
    private val openedIds: MutableLiveData<HashSet<String>>
) :
    ItemDefinition {
    /**
     * This is shared with the other rows. When it is null, the row is never marked selected and a
     * two-pane tap does nothing.
     */
    var selectedPageId: MutableLiveData<String>? = null

    var showSetting = false

    var twoPane = false

    var treeType = true

    var moreClick: (View) -> Unit = { }

    override fun bind(itemView: View) {
        val binding = ItemPageBinding.bind(itemView)
        binding.title.text = page.name

        binding.more.visibility = if (showSetting) View.VISIBLE else View.GONE
        binding.more.setOnClickListener {
            moreClick.invoke(it)
        }


        binding.root.transitionName = page.id
        // The selection is read once at bind time, so a later change shows only after the row is
        // rebound.
        binding.root.isSelected = selectedPageId?.value == page.id
        binding.root.setBackgroundResource(
            if (twoPane)
                R.drawable.bg_navigation_item_ripple
            else
                R.drawable.bg_item_ripple
        )
        // For example, level 0 gives no start padding and level 2 gives dp(30).
        binding.root.setPadding(
            level * dp(15), binding.root.paddingTop, binding.root.paddingEnd, binding.root.paddingBottom
        )
        binding.root.setOnClickListener {
            // Folder rows do not open on tap. They only expand through the arrow.
            if (page.pageType == PageType.FOLDER) {
                return@setOnClickListener
            }
            if (!twoPane) {
                // The exit animation is set before navigating, so the row can act as a shared
                // element under the transition name page.id.
                binding.root.findCurrentDestinationSetExitAnimation()
                val extras = FragmentNavigatorExtras(
                    binding.root to page.id,
                )
                binding.root.findNavController()
                    .navigate(PageDetailFragment.deepLink(page.libraryId, page.id), null, extras)
            } else {
                selectedPageId?.postValue(page.id)
            }

        }

        // Outside tree mode the icon gets a fixed 15 dp start margin.
        if (!treeType) {
            val lp = binding.icon.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = dp(15)
            binding.icon.layoutParams = lp
        }

        val openView = binding.open
        if (children.isNotEmpty()) {
            openView.visible()
        } else {
            openView.invisible()
        }
        setOpenRotation(openView)
        openView.setOnClickListener {
            // When openedIds already holds a set, this mutates that same instance before posting
            // it. A null value starts a new set.
            val ids = openedIds.value ?: HashSet()
            if (ids.contains(page.id)) {
                ids.remove(page.id)
                // Collapsing page A also removes the ids of every page below A, whether open or
                // not. Reopening A then shows its children collapsed.
                val needRemoveIds = mutableSetOf<String>()
                removeOpenedChildren(children, needRemoveIds)
                ids.removeAll(needRemoveIds)
                openedIds.postValue(ids)
            } else {
                ids.add(page.id)
                openedIds.postValue(ids)
            }
            setOpenRotation(openView)
        }

        val emoji = page.emojiIcon
        if (!emoji.isNullOrEmpty()) {
            // The emoji SVG is fetched through itemAsync and applied inside main(itemView). If the
            // lookup returns null, the icon is left unchanged.
            itemAsync {
                val emojiSvg = getEmojiSvg(emoji)
                if (emojiSvg != null) {
                    main(itemView) {
                        binding.icon.setSVG(emojiSvg)
                    }
                }
            }
        } else {
            // Page types not listed here keep whatever drawable the icon already had.
            when (page.pageType) {
                PageType.PAGE -> {
                    binding.icon.setImageDrawable(R.drawable.icon_page.drawableRes())
                }
                PageType.FOLDER -> {
                    binding.icon.setImageDrawable(R.drawable.icon_page_folder.drawableRes())
                }
                PageType.SKETCHPAD -> {
                    binding.icon.setImageDrawable(R.drawable.icon_page_sketchpad.drawableRes())
                }
                PageType.TABLE -> {
                    binding.icon.setImageDrawable(R.drawable.icon_page_table.drawableRes())
                }
                else -> {
                }
            }
        }
    }

    /**
     * The arrow points down when the page id is in openedIds and right otherwise. The tint is
     * always base_3.
     */
    private fun setOpenRotation(view: ImageView?) {
        view?.let {
            if (openedIds.value?.contains(page.id) == true) {
                view.setImageResource(R.drawable.icon_arrow_down)
            } else {
                view.setImageResource(R.drawable.icon_arrow_right)
            }
        }
        view?.apply {
            imageTintList = ColorStateList.valueOf(R.color.base_3.colorRes())
        }
    }

    /**
     * This walks the subtree depth-first and collects every descendant page id into needRemoveIds.
     */
    private fun removeOpenedChildren(children: List<InheritedPage>, needRemoveIds: MutableSet<String>) {
        for (item in children) {
            needRemoveIds.add(item.page.id)
            removeOpenedChildren(item.children, needRemoveIds)
        }
    }

    /**
     * These values describe the row's content, separate from its identity in key().
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(page.name),
            ContentItem(children.isNotEmpty()),
            ContentItem(page.isFavorite),
            ContentItem(moreClick),
            ContentItem(page.emojiIcon),
            ContentItem(page.type)
        )
    }

    /**
     * The page id is the stable identity that matches this row across list updates.
     */
    override fun key(): Any {
        return page.id
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false)
        }
    }
}
