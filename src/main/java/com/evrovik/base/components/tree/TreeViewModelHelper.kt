/*
 * Builds a parent-child tree from a flat list of nodes and pairs it with the set of expanded ids.
 * The combined LiveData republishes whenever either input changes. Callers expand or collapse
 * nodes through the add and remove methods. Those methods update a private copy under a lock and
 * post it to openedIds, which in turn feeds the combined value.
 */
package com.evrovik.base.components.tree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.elnonia.common.arch.livedata.combine

open class TreeViewModelHelper<T : TreeNode>(source: LiveData<List<T>>) {
    internal val openedIds = MutableLiveData<Set<String>>(setOf())

    // Latest expanded ids, kept in step with each posted value so quick successive calls build on it.
    private var latestOpenedIds: Set<String> = setOf()

    // Builds the node tree from the flat list and pairs it with the currently expanded ids
    open val sourceWithOpenedIds: MediatorLiveData<Pair<List<InheritanceRelation<T>>, Set<String>>> =
        combine(source.map { nodes ->
                run {
                    val rootNodes = mutableListOf<InheritanceRelation<T>>()
                    // Nodes are keyed by id in list order, so children keep their list order and a
                    // duplicate id keeps only the last node.
                    val allNodes = nodes.associateBy({ it.id }, {
                        InheritanceRelation(node = it, children = mutableListOf<InheritanceRelation<T>>())
                    })
                    allNodes.forEach {
                        // A node whose parentId matches no id in the list becomes a root; for
                        // nodes a (no parent) and b (parent a), b goes under a and only a is a
                        // root.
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
                // Nothing is posted until both the tree and the id set have a value.
                postValue(preSource to preOpenedIds)
            }
        }

    fun addOpenedId(id: String) {
        synchronized(openedIds) {
            // A fresh set is built so the set already posted is never changed in place.
            val newValue = mutableSetOf<String>()
            newValue.addAll(latestOpenedIds)
            newValue.add(id)
            latestOpenedIds = newValue
            openedIds.postValue(newValue)
        }
    }

    fun removeOpenedId(id: String) {
        synchronized(openedIds) {
            latestOpenedIds = latestOpenedIds.filter { it != id }.toSet()
            openedIds.postValue(latestOpenedIds)
        }
    }

    fun removeOpenedIds(ids: Collection<String>) {
        synchronized(openedIds) {
            latestOpenedIds = latestOpenedIds.filter { !ids.contains(it) }.toSet()
            openedIds.postValue(latestOpenedIds)
        }
    }
}
