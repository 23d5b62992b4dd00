/*
 * Holds a collapsible group of item definitions. items is what the list shows, and cacheItems
 * keeps the hidden items while the group is closed. Every change asks the attached
 * ContentUpdatableData, when one is set, to rebuild its value from the groups.
 */
package com.elnonia.ui.recyclerview

import com.elnonia.ui.recyclerview.livedata.ContentUpdatableData

/**
 * item分组，支持展开/收起
 */
class ItemGroup(items: List<ItemDefinition>) {
    private var _title: ItemDefinition? = null
    internal var recyclerViewData: ContentUpdatableData? = null
    internal val items: MutableList<ItemDefinition> = mutableListOf()
    private var isOpen = true
    private val cacheItems: MutableList<ItemDefinition> = items.toMutableList()

    init {
        this.items.addAll(items)
    }
    val title: ItemDefinition?
        get() = _title

    fun setTitle(title: ItemDefinition) {
        _title = title
        recyclerViewData?.resetValueByGroups()
    }

    fun setItems(items: List<ItemDefinition>) {
        // While the group is closed, new items go to the hidden list, so nothing shows until
        // open() is called.
        val target = if(isOpen) this.items else cacheItems
        target.clear()
        target.addAll(items)
        recyclerViewData?.resetValueByGroups()
    }
    fun openOrClose() {
        if(isOpen) {
            close()
        } else {
            open()
        }
    }

    fun open() {
        if(isOpen) {
            return
        }
        items.clear()
        // Restores the hidden list, including anything passed to setItems
        // while closed.
        items.addAll(cacheItems)
        recyclerViewData?.resetValueByGroups()
        isOpen = true
    }

    fun close() {
        if(!isOpen) {
            return
        }
        cacheItems.clear()
        // For example, closing a group of three items leaves items empty and cacheItems holding
        // those three until open() copies them back.
        cacheItems.addAll(items)
        items.clear()
        recyclerViewData?.resetValueByGroups()
        isOpen = false
    }
}
