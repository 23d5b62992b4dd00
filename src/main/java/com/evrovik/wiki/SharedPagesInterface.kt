/*
 * Default methods that build the rows of a page list and the entries of a page's more menu.
 * addPageItemDefinitions flattens a tree of inherited pages into rows, walking into the children
 * of each page whose id is in openedIds, so expanding a node means adding its id and rebuilding
 * the list. Each add...Menu extension runs on a Context and returns a pair: an icon-and-text label
 * and an action to run when the entry is picked, which reports back through the caller's callback.
 */
package com.evrovik.wiki

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.fragment.app.Fragment

import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.action.createFolder
import com.evrovik.wiki.action.renamePage
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.elnonia.ui.recyclerview.ItemDefinition

interface SharedPagesInterface {
    /**
     * Appends rows depth-first, each opened page's children right after it, with level counting
     * depth from zero; for example a root A whose id is opened, with children B and C, yields A at
     * level 0, then B and C at level 1, then the next root. Recursion stops at pages that are not
     * opened or have no children.
     */
    fun addPageItemDefinitions(
        viewModel: PagesViewModel,
        itemDefinitions: MutableList<ItemDefinition>,
        pages: List<InheritedPage>,
        openedIds: Set<String>,
        isTreeType: Boolean,
        level: Int = 0
    ) {
        for (page in pages) {
            val itemDefinition =
                PageItemDefinition(
                    page.page,
                    level,
                    page.children,
                    viewModel.openedIds
                )
            itemDefinitions.add(itemDefinition)
            if (openedIds.contains(page.page.id)) {
                addPageItemDefinitions(
                    viewModel,
                    itemDefinitions, page.children, openedIds, isTreeType, level + 1
                )
            }
            // Nested rows get these flags in their own pass inside the recursive call, so every
            // row ends up with the same view model state.
            itemDefinition.treeType = isTreeType
            itemDefinition.twoPane = viewModel.isTwoPane
            itemDefinition.selectedPageId = viewModel.selectedPageId
        }
    }

    fun Context.addCreateFolderMenu(
        fragment: Fragment,
        page: Page,
        pages: List<InheritedPage>,
        openedIds: Set<String>,
        callback: (folderName: String, pageId: String, parentId: String?) -> Unit
    ): Pair<CharSequence, () -> Unit> {
        val context = this
        val text = stringRes(R.string.page_more_create_folder)
        val icon = iconMap["add"]?.unicode ?: ""
        val color = colorRes(com.evrovik.base.R.color.text_base)
        val content = iconTextSpan(context, text, icon, color)
        // The label is built now, but the folder dialog opens only when the action runs; the
        // callback gets this page's id together with the parent id chosen in createFolder.
        return content to {
            fragment.createFolder { folderName, parentId ->
                callback.invoke(folderName, page.id, parentId)
            }
        }
    }

    fun Context.addDeleteMenu(
        page: Page,
        callback: () -> Unit
    ): Pair<CharSequence, () -> Unit> {
        val context = this
        val text = stringRes(R.string.page_more_delete)
        val icon = iconMap["trash"]?.unicode ?: ""
        val color = colorRes(com.evrovik.base.R.color.red)
        val content = iconTextSpan(context, text, icon, color)
        return content to {
            // Only PAGE gets the page wording; every other page type gets the folder wording.
            val msg = if (page.pageType == PageType.PAGE) {
                SpannableStringBuilder().apply {
                    append(stringRes(R.string.delete_page_confirm))
                    append("\n")
                    append("\n")
                    append(SpannableString(stringRes(R.string.delete_page_desc)).apply {
                        // Colors the whole description from 0 to its length; exclusive bounds keep
                        // the span from spreading to text inserted at either edge.
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.text_muted)),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                }
            } else {
                SpannableStringBuilder().apply {
                    append(stringRes(R.string.delete_folder_confirm))
                    append("\n")
                    append("\n")
                    append(SpannableString(stringRes(R.string.delete_folder_desc)).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.text_muted)),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                }
            }
            // The block passed to alter shows the loading toast first and then calls the callback,
            // so any delete work the caller does starts with the toast already showing.
            context.alter(message = msg) {
                LoadingToast.show(context)
                callback.invoke()
            }
        }
    }

    fun Context.addRenameMenu(
        page: Page,
        fragment: Fragment,
        callback: (title: String, type: String?) -> Unit,
    ): Pair<CharSequence, () -> Unit> {
        val context = this
        val text = stringRes(R.string.page_more_rename)
        val icon = iconMap["edit_info"]?.unicode ?: ""
        val color = colorRes(com.evrovik.base.R.color.text_base)
        val content = iconTextSpan(context, text, icon, color)
        return content to {
            // Passes the title and type from renamePage through unchanged; the page object itself
            // is not changed here.
            fragment.renamePage(page) { title, type ->
                callback.invoke(title, type)
            }
        }
    }

    fun Context.addFavoriteMenu(
        page: Page,
        callback: () -> Unit
    ): Pair<CharSequence, () -> Unit> {
        val context = this
        // Label and color reflect the state at build time, so the menu must be rebuilt after a
        // change; the callback is returned as the action as it is, and any toggling is left to it.
        val isFavorite = page.isFavorite
        val text = if (isFavorite) {
            stringRes(R.string.unfavorite)
        } else {
            stringRes(R.string.favorite_page)
        }
        val icon = iconMap["page_favorite"]?.unicode ?: ""
        val color = if (isFavorite) {
            colorRes(R.color.orange)
        } else {
            colorRes(R.color.text_base)
        }
        val content = iconTextSpan(context, text, icon, color)
        return content to callback
    }
}
