/*
 * Turns a TreeViewModelHelper's relations into RecyclerView rows. Each emission of
 * sourceWithOpenedIds clears the data and walks the tree depth-first. It adds one definition per
 * visible node and descends only into opened nodes. Definitions are cached by node id and
 * reconfigured on every pass. Opening a row adds its id; closing a row removes its id and every
 * descendant's id.
 */
package com.evrovik.base.components.tree

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

abstract class TreeViewHelper<T : TreeNode>(
    private val treeViewModelHelper: TreeViewModelHelper<T>,
    private val useItemDefinitionCache: Boolean = true,
) {
    /**
     * Keyed by node id. Reused definitions get every field overwritten on each pass, and assigning
     * viewModelHelper re-reads their open state.
     */
    private val itemDefinitionCache = mutableMapOf<String, TreeNodeItemDefinition>()

    fun bind(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        treeViewModelHelper.sourceWithOpenedIds.observe(lifecycleOwner) { pair ->
            val (inheritanceRelationList, openedIds) = pair
            // Only top-level relations are checked. One top-level node with children makes every
            // row a tree row.
            val isTree = inheritanceRelationList.any { it.children.isNotEmpty() }
            if (inheritanceRelationList.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                // A full rebuild on every emission; the notifyChanged call after the branch
                // redraws all rows.
                recyclerView.getData().clear()
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                addItemDefinitions(
                    recyclerView.getData(),
                    inheritanceRelationList,
                    openedIds,
                    isTree
                )
            }
            recyclerView.notifyChanged()
        }
    }

    fun refresh() {
        treeViewModelHelper.sourceWithOpenedIds.let { liveData ->
            if (liveData.value?.first != null && liveData.value?.second != null) {
                // Reposts the current value so the observer rebuilds the rows from unchanged data.
                // Nothing happens while the value or either half is null.
                liveData.postValue(liveData.value)
            }
        }
    }

    abstract fun createTreeItemDefinition(inheritanceRelation: InheritanceRelation<T>): TreeNodeItemDefinition

    private fun addItemDefinitions(
        data: MutableList<ItemDefinition>,
        inheritanceRelationList: List<InheritanceRelation<T>>,
        openedIds: Set<String>,
        isTree: Boolean,
        level: Int = 0
    ) {
        inheritanceRelationList.forEach { inheritanceRelation ->
            val definition = if (useItemDefinitionCache) {
                val id = inheritanceRelation.node.id
                // A cache miss creates the definition and stores it under the node id.
                itemDefinitionCache[id] ?: let {
                    createTreeItemDefinition(inheritanceRelation).also {
                        itemDefinitionCache[id] = it
                    }
                }
            } else {
                createTreeItemDefinition(inheritanceRelation)
            }
            definition.run {
                // The depth in the tree: roots are 0 and their children are 1.
                this.level = level
                this.isTree = isTree
                viewModelHelper = treeViewModelHelper
                hasChildren = inheritanceRelation.children.isNotEmpty()

                onOpenedChanged = { isOpened ->
                    if (isOpened) {
                        viewModelHelper.addOpenedId(inheritanceRelation.node.id)
                    } else {
                        // Collapsing also closes every descendant. Closing A, with child B and
                        // grandchild C, removes [A, B, C], so reopening A shows B collapsed.
                        val ids = mutableListOf<String>()
                        addOpenedIdToList(ids, inheritanceRelation)
                        viewModelHelper.removeOpenedIds(ids)
                    }
                }

                // Runs after the built-in fields are set, so an override can still change them.
                configTreeItemDefinition(this)
            }

            data.add(definition)
            if (openedIds.contains(inheritanceRelation.node.id)) {
                // Children are added right after their parent. Opened root A with children B and C
                // yields A, B, C before the next root.
                addItemDefinitions(
                    data,
                    inheritanceRelation.children,
                    openedIds,
                    isTree,
                    level + 1
                )
            }
        }
    }

    @CallSuper
    open fun configTreeItemDefinition(treeNodeItemDefinition: TreeNodeItemDefinition) {
    }

    private fun addOpenedIdToList(
        ids: MutableList<String>,
        inheritance: InheritanceRelation<T>,
    ) {
        // Pre-order: the node comes first, then each subtree in order.
        ids.add(inheritance.node.id)
        inheritance.children.forEach {
            addOpenedIdToList(ids, it)
        }
    }

    fun clear() {
        // Drops the cached definitions, so the next emission creates fresh ones.
        itemDefinitionCache.clear()
    }
}
