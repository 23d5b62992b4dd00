/*
 * Describes a list row that shows a SearchBar. It creates the view, drops focus when the keyboard
 * hides, and forwards input changes on the given coroutine scope. The row has no content items and
 * a fixed key.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.widgets.SearchBar
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope

class SearchBarItem(private val scope: CoroutineScope, private val onInputChange: (String) -> Unit) :
    ItemDefinition {

    override fun bind(itemView: View) {
        // Views of any other type are left untouched.
        if (itemView is SearchBar) {
            // Clearing focus only when the keyboard becomes hidden leaves focus alone while it is
            // shown.
            itemView.doOnImeChanged { visible ->
                if (!visible) {
                    itemView.clearFocus()
                }
            }

            itemView.setOnInputChange(scope, onInputChange)
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        SearchBar(it.context)
    }

    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }

    override fun key(): Any {
        return "searchBar"
    }
}
