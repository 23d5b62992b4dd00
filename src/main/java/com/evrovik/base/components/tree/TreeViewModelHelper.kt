package com.evrovik.base.components.tree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.elnonia.common.arch.livedata.combine

/**
 * Shows a flat node list as a tree, paired with the set of expanded node ids.
 */
open class TreeViewModelHelper<T : TreeNode>(source: LiveData<List<T>>) {
    /**
     * Starts empty rather than null, so the tree emits as soon as the source does.
     */
    internal val openedIds = MutableLiveData<Set<String>>(setOf())

    // Builds the node tree from the flat list and pairs it with the currently expanded ids
    open val sourceWithOpenedIds: MediatorLiveData<Pair<List<InheritanceRelation<T>>, Set<String>>> =
        combine(source.map { nodes ->
                run {
                    val rootNodes = mutableListOf<InheritanceRelation<T>>()
                    // Duplicate ids keep only the last node in the list.
                    val allNodes = nodes.associateBy({ it.id }, {
                        InheritanceRelation(node = it, children = mutableListOf<InheritanceRelation<T>>())
                    })
                    allNodes.forEach {
                        // A node whose parent is missing from the list becomes a root, so orphans
                        // still show.
                        val parentNode = allNodes[it.value.node.parentId]
                        if (parentNode != null) {
                            parentNode.children.add(it.value)
                        } else {
                            rootNodes.add(it.value)
                        }
                    }
                    rootNodes
                }.toList()
        }, openedIds) { preSource, preOpenedIds ->
            if (preSource != null && preOpenedIds != null) {
                // Emits only once both the tree and the expanded ids have a value.
                postValue(preSource to preOpenedIds)
            }
        }

    fun addOpenedId(id: String) {
        // Copies into a new set so the posted value is a new instance, not the current one changed
        // in place.
        val newValue = mutableSetOf<String>()
        newValue.addAll(openedIds.value ?: setOf())
        newValue.add(id)
        openedIds.postValue(newValue)
    }

    fun removeOpenedId(id: String) {
        openedIds.postValue(openedIds.value?.filter { it != id }?.toSet() ?: setOf())
    }

    fun removeOpenedIds(ids: Collection<String>) {
        openedIds.postValue(openedIds.value?.filter { !ids.contains(it) }?.toSet() ?: setOf())
    }
}
