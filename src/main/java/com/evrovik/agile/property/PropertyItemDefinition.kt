/*
 * A property row supplies its content view, binds it and provides newValue. The payload hooks and
 * the animation callback do nothing by default, and extra content items default to empty.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

interface PropertyItemDefinition : ItemDefinition {

    fun createContentView(parent: ViewGroup): View

    fun bindContentView(contentView: View)

    fun setPayload(payload: Any?) {}

    fun setDynamicGetPayload(getPayload: () -> Any?) {
    }

    fun itemAnimationFinished(itemView: View) {}

    fun contentViewContent(): List<ContentItem<*>> {
        return listOf()

    }

    var newValue: NewValue<*>?
}
