/*
 * Builds a parent-child tree from a flat source list and pairs it with the set of expanded node
 * ids in one LiveData, which posts a new pair whenever either input changes. Expand and collapse
 * calls update a private set under a lock on openedIds, then post it.
 */
package com.evrovik.base.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.TreeNode
import com.elnonia.common.arch.livedata.combine

/**
 * Helper class for managing the tree source and opened IDs.
 * @param source The LiveData representing the list of items to be displayed in the tree.
 */
open class SelectorTreeViewModelHelper<T>(
    source: LiveData<List<T>>,
) {
    /**
     * Must be assigned before the first source value is mapped, since reading it while unset
     * throws.
     */
    internal lateinit var typeConverter: (T) -> TreeNode

    val sourceWithOpenedIds: MediatorLiveData<Pair<List<InheritanceRelation<TreeNode>>, Set<String>>>

    internal val openedIds = MutableLiveData<Set<String>>(emptySet())

    // Latest expanded ids, kept in step with each posted value so quick successive calls build on it.
    private var latestOpenedIds: Set<String> = emptySet()

    init {
        sourceWithOpenedIds =
            source.map { items ->
                val rootNodes = mutableListOf<InheritanceRelation<TreeNode>>()
                val nodesMap = mutableMapOf<String, InheritanceRelation<TreeNode>>()
                items.forEach {
                    val node = typeConverter(it)
                    // Items that share an id overwrite earlier ones, so only the last item with
                    // that id appears in the tree.
                    nodesMap[node.id] = InheritanceRelation(node, mutableListOf())
                }

                nodesMap.forEach { (_, inheritanceRelation) ->
                    val parentRelation = nodesMap[inheritanceRelation.node.parentId]
                    // A node whose parentId matches no node becomes a root; for items A and B with
                    // B.parentId equal to A's id, the roots are [A] and A.children is [B].
                    if (parentRelation != null) {
                        parentRelation.children.add(inheritanceRelation)
                    } else {
                        rootNodes.add(inheritanceRelation)
                    }
                }
                rootNodes.toList()
            }.combine(openedIds) { tree, openedIds ->
                if (tree != null && openedIds != null) {
                    this.postValue(tree to openedIds)
                }
            }
    }

    fun addOpenedId(id: String) {
        synchronized(openedIds) {
            val newOpenedIds = mutableSetOf<String>()
            newOpenedIds.addAll(latestOpenedIds)
            newOpenedIds.add(id)
            latestOpenedIds = newOpenedIds
            openedIds.postValue(newOpenedIds)
        }
    }

    fun removeOpenedIds(ids: Collection<String>) {
        synchronized(openedIds) {
            // Ids that are not currently open are ignored, and the result is posted even when
            // nothing changed.
            latestOpenedIds = latestOpenedIds.filter { !ids.contains(it) }.toSet()
            openedIds.postValue(latestOpenedIds)
        }
    }

}
