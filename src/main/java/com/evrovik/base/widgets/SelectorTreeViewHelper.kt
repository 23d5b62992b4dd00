package com.evrovik.base.widgets

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.TreeNode
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * SelectorTreeViewHelper is a helper class for setting up and managing a tree view within a
 * RecyclerView. It simplifies the process of binding and displaying hierarchical data in a RecyclerView,
 * providing flexibility in customizing the tree view's behavior and appearance.
 *
 * @param T Type parameter representing the data type of items in the tree.
 * @param I Type parameter representing the item definition type used for tree nodes.
 * @param treeViewModelHelper SelectorTreeViewModelHelper instance that supplies the tree and the opened IDs.
 * @param useItemDefinitionCache Boolean flag to indicate whether ItemDefinition caching should be used.
 */
abstract class SelectorTreeViewHelper<T : Any, I : SelectorItemDefinition<T>>(
    private val treeViewModelHelper: SelectorTreeViewModelHelper<T>,
    private val useItemDefinitionCache: Boolean = true,
) {
    // Cache for storing created item definitions
    private val itemDefinitionCache = mutableMapOf<String, I>()

    /**
     * Binds the tree data to a RecyclerView.
     *
     * @param lifecycleOwner The LifecycleOwner to observe LiveData.
     * @param recyclerView The RecyclerView to bind.
     */
    fun bind(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        treeViewModelHelper.sourceWithOpenedIds.observe(lifecycleOwner) { (inheritanceRelationList, openedIds) ->
            if (inheritanceRelationList.isEmpty()) {
                // An empty tree shows the empty state instead of any rows.
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                // Each emission rebuilds every row from the root, so the old rows are dropped
                // first to avoid duplicates.
                recyclerView.data.clear()
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                addItemDefinitions(recyclerView.data, inheritanceRelationList, openedIds)
            }
            // Notifies once, after the whole list has been rebuilt, in both branches.
            recyclerView.notifyChanged()
        }
    }

    /**
     * Refreshes the RecyclerView to reflect changes in the data.
     */
    fun refresh() {
        // Re-posts the current value so the observer rebuilds the rows from the same data. It does
        // nothing until both the tree and the opened ids have been emitted once.
        if (treeViewModelHelper.sourceWithOpenedIds.value?.first != null && treeViewModelHelper.sourceWithOpenedIds.value?.second != null) {
            treeViewModelHelper.sourceWithOpenedIds.postValue(treeViewModelHelper.sourceWithOpenedIds.value)
        }
    }

    /**
     * Adds item definitions to the RecyclerView data based on the provided inheritance relation list.
     *
     * @param list The item definition list of the RecyclerView.
     * @param inheritanceRelationList The list of inheritance relations to create item definitions from.
     * @param openedIds The set of opened node IDs.
     * @param level The level of the current node in the tree.
     */
    private fun addItemDefinitions(
        list: MutableList<ItemDefinition>,
        inheritanceRelationList: List<InheritanceRelation<TreeNode>>,
        openedIds: Set<String>,
        level: Int = 0,
    ) {
        // True when any sibling at this level has children. For example, with roots A and B where
        // only B has a child, both get treeType true but only B gets hasChildren. A flat list with
        // no children anywhere renders as plain rows.
        val isTreeType = inheritanceRelationList.firstOrNull { it.children.isNotEmpty() } != null
        inheritanceRelationList.forEach { inheritanceRelation ->
            val treeNodeItemDefinition =
                (if (useItemDefinitionCache) {
                    // Definitions are reused per node id across rebuilds. Because of that, every
                    // field below is reassigned on each pass rather than only at creation.
                    itemDefinitionCache.getOrPut(inheritanceRelation.node.id) {
                        createTreeItemDefinition(inheritanceRelation)
                    }
                } else {
                    createTreeItemDefinition(inheritanceRelation)
                }).also {
                    it.level = level
                    it.viewModelHelper = treeViewModelHelper
                    // Deeper levels are always tree rows, since they only appear under an opened
                    // parent.
                    it.isTreeType = isTreeType || level > 0
                    it.hasChildren = inheritanceRelation.children.isNotEmpty() && isTreeType
                    // Reassigned on each rebuild so the closure sees the node's current children.
                    it.onOpenedChanged = { isOpen ->
                        if (isOpen) {
                            it.viewModelHelper.addOpenedId(inheritanceRelation.node.id)
                        } else {
                            // Closing a node also closes all its descendants, so reopening it
                            // shows the children collapsed.
                            val ids = mutableListOf<String>()
                            addOpenedIdToList(ids, inheritanceRelation)
                            it.viewModelHelper.removeOpenedIds(ids)
                        }
                        Unit
                    }
                    // Runs after the defaults above, so a subclass can override them.
                    configTreeItemDefinition(it)
                }

            list.add(treeNodeItemDefinition)
            // Depth-first, so an opened node's children follow it directly, one level deeper.
            if (openedIds.contains(inheritanceRelation.node.id)) {
                addItemDefinitions(
                    list,
                    inheritanceRelation.children,
                    openedIds,
                    level + 1,
                )
            }
        }
    }

    /**
     * Collects the ID of the node and the IDs of all its descendants into the list.
     *
     * @param ids The list that receives the IDs.
     * @param inheritance The inheritance relation of the node.
     */
    fun addOpenedIdToList(
        ids: MutableList<String>,
        inheritance: InheritanceRelation<TreeNode>,
    ) {
        // Pre-order, and the node itself is included.
        ids.add(inheritance.node.id)
        inheritance.children.forEach { addOpenedIdToList(ids, it) }
    }

    /**
     * Clears the item definition cache.
     */
    fun clear() {
        itemDefinitionCache.clear()
    }

    /**
     * Override this method to configure the tree item definition before adding it to the RecyclerView.
     *
     * @param treeNodeItemDefinition The tree item definition to be configured.
     */
    open fun configTreeItemDefinition(treeNodeItemDefinition: I) {}

    /**
     * Abstract method to be implemented by subclasses. It should create and return a tree item definition
     * for the provided inheritance relation.
     *
     * @param inheritanceRelation The inheritance relation to create a tree item definition from.
     * @return A tree item definition for the provided inheritance relation.
     */
    abstract fun createTreeItemDefinition(inheritanceRelation: InheritanceRelation<TreeNode>): I
}
