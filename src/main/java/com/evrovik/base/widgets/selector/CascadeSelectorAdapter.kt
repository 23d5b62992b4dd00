/*
 * Lets subclasses supply live cascade data, the selected nodes and their ids. Two helpers walk
 * parentId links upward through a flat source list. One appends ancestor values to a builder, and
 * the other returns the node's ancestor chain starting from the root.
 */
package com.evrovik.base.widgets.selector

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import com.evrovik.base.model.data.Cascade

abstract class CascadeSelectorAdapter {
    @CallSuper
    abstract fun onFetchCascadeDataLiveData(): LiveData<List<Cascade>>?

    @CallSuper
    abstract fun getSelectedCascadedList(): List<Cascade>

    abstract fun getSelectedIds(source: List<Cascade>): List<String>

    /**
     * Appends "," plus the extracted value for each ancestor, nearest first, and stops at a
     * parentId with no match. Example: C→B→A with names gives ",B,A".
     */
    fun appendParentValue(
        source: List<Cascade>,
        stringBuilder: StringBuilder,
        cascade: Cascade?,
        propertyExtractor: (cascade: Cascade) -> String
    ) {
        cascade?.parentId?.let {
            val parent = source.firstOrNull { temp -> temp.id == it }
            parent?.let { cacheApp ->
                stringBuilder.append(",${propertyExtractor.invoke(cacheApp)}")

                appendParentValue(
                    source, stringBuilder, cacheApp,
                    propertyExtractor = propertyExtractor
                )
            }
        }
    }

    /**
     * Returns the node and its ancestors ordered root-first, for example [A, B, C] for C. A null
     * cascade gives an empty list.
     */
    fun collectParentCascades(
        source: List<Cascade>,
        cascade: Cascade?
    ): List<Cascade> {
        var children: Cascade? = cascade
        val tempParentTree = mutableListOf<Cascade>()
        var repeat = true
        while (repeat) {
            if (children != null) {
                tempParentTree.add(children)
                // The walk ends once parentId is null or matches no id in source.
                children = source.firstOrNull { it.id == children?.parentId }
            } else {
                repeat = false
            }
        }
        return tempParentTree.reversed().distinct()
    }
}
