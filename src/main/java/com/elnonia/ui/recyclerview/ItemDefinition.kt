package com.elnonia.ui.recyclerview

/**
 * item的定义，提供viewModel + viewBinder
 */

interface ItemDefinition : ItemViewModel, ItemBinder {
    /**
     * Id of the group the item is shown in, null outside groups.
     */
    fun groupId(): String? = null
}
