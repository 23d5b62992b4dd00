/*
 * Builds an item's diffable content from the current values of all its LiveData-typed fields,
 * including inherited ones.
 */
package com.elnonia.ui.recyclerview

import androidx.lifecycle.LiveData

interface DiffLiveDataItemViewModel : ItemViewModel {

    override fun content(): Array<ContentItem<*>> {
        val contents = mutableListOf<ContentItem<*>>()
        getAllFields(this)
            .filter {
                LiveData::class.java.isAssignableFrom(it.type)
            }
            .forEach { field ->
                field.isAccessible = true
                val liveData = field.get(this) as? LiveData<*>
                // A null field or an unset LiveData still adds a null entry, so the array keeps
                // one entry per matching field.
                contents.add(ContentItem(liveData?.value))
            }
        return contents.toTypedArray()
    }
}
