package com.elnonia.ui.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.GroupItemDefinition
import com.elnonia.ui.recyclerview.viewmodels.data.EdgeStateData

/**
 * The adapter that [bind] sets: shows the view model's items, diffed by key and content, with a
 * row for the loading state (in place of the items) or for the edge state (after them). It also
 * keeps the list's groups.
 */
class SimpleAdapter internal constructor(
    internal val recyclerView: RecyclerView,
    internal val viewModel: RecyclerViewViewModel,
    internal val config: Config
) : RecyclerView.Adapter<SimpleAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var item: ItemDefinition? = null

        /**
         * Counts the binds and recycles, so work started for one bind can tell it is stale.
         */
        internal var generation = 0
    }

    /**
     * The rows shown, state rows included.
     */
    var data: List<ItemDefinition> = emptyList()
        private set

    /**
     * The rows' content as it was when they were shown: an item may read a value that its caller
     * changes in place later (the registration form's rows), so the old row cannot be asked again.
     */
    private var contents: List<Array<ContentItem<*>>> = emptyList()

    /**
     * The rows the view model held before this list observed it, made for an earlier view (their
     * clicks answer to its fragment); while shown, they are bound again on the next change.
     */
    private var earlierItems: List<ItemDefinition>? = null
    private var earlierShown = false

    internal var items: List<ItemDefinition> = emptyList()
        private set
    private var loadingState = LoadingState.INIT
    private var edgeState = EdgeState.INIT

    private val types = mutableMapOf<Any, Int>()
    private val prototypes = mutableListOf<ItemDefinition>()
    private val updateCallbacks = mutableListOf<() -> Unit>()
    private val onceUpdateCallbacks = mutableListOf<() -> Unit>()

    internal var onEdgeLoadMore: (() -> Unit)? = null
    private var loadMoreRequested = false

    internal val groups = mutableListOf<Group>()
    internal var groupSortedBy: List<String> = emptyList()
    internal var pendingFirstObserves = 0
    internal var allGroupsFirstObserveCompleted = false
    internal var notifyOnAllGroupsCompleted = true
    internal var onAllGroupsCompleted: (() -> Unit)? = null
    internal var onAllGroupsFirstUpdated: (() -> Unit)? = null

    internal fun observe(owner: LifecycleOwner) {
        earlierItems = viewModel.recyclerViewData.liveData.value
        viewModel.states.loadingState.liveData.observe(owner) { state ->
            loadingState = state
            refresh()
        }
        viewModel.states.edgeState.liveData.observe(owner) { edge ->
            edgeState = edge.state
            items = edge.list
            refresh()
        }
        viewModel.recyclerViewData.liveData.observe(owner) { list ->
            items = list
            refresh()
        }
    }

    internal fun addUpdateCallback(callback: () -> Unit, once: Boolean) {
        (if (once) onceUpdateCallbacks else updateCallbacks).add(callback)
    }

    private fun refresh() {
        val rows = when (loadingState) {
            LoadingState.LOADING, LoadingState.EMPTY, LoadingState.FAILED -> listOf(StateItemDefinition(loadingState, null))
            else -> if (items.isNotEmpty() && edgeState in listOf(EdgeState.LOADING, EdgeState.NO_MORE, EdgeState.FAILED)) {
                items + StateItemDefinition(null, edgeState)
            } else {
                items
            }
        }
        val old = data
        val oldContents = contents
        val newContents = rows.map { it.content() }
        val rebind = earlierShown
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = rows.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val o = old[oldPosition]
                val n = rows[newPosition]
                return o.type() == n.type() && o.key() == n.key()
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
                !rebind && sameContent(oldContents[oldPosition], newContents[newPosition])
        })
        earlierShown = items === earlierItems
        data = rows
        contents = newContents
        loadMoreRequested = false
        diff.dispatchUpdatesTo(this)
        updateCallbacks.toList().forEach { it() }
        onceUpdateCallbacks.toList().also { onceUpdateCallbacks.clear() }.forEach { it() }
    }

    /**
     * Asks for the next page once per update, when the items show and no edge load is running or
     * ended.
     */
    internal fun loadMore() {
        if (loadMoreRequested || items.isEmpty() || loadingState !in listOf(LoadingState.INIT, LoadingState.SUCCESS) ||
            edgeState == EdgeState.LOADING || edgeState == EdgeState.NO_MORE
        ) return
        loadMoreRequested = true
        (onEdgeLoadMore ?: viewModel.onLoadMore).invoke()
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return types.getOrPut(item.type()) {
            prototypes.add(item)
            prototypes.size - 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(prototypes[viewType].viewCreator().invoke(parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.item = item
        holder.generation++
        // Item decorations find a row's item by this tag (e.g. the post detail's attachment rows).
        holder.itemView.setTag(R.id.item_definition_key, item.key())
        bindingHolder = holder
        try {
            item.bind(holder.itemView)
        } finally {
            bindingHolder = null
        }
        val generation = holder.generation
        recyclerView.executeAfterAllAnimationsAreFinished {
            if (holder.generation == generation) item.allAnimationsFinished(holder.itemView)
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        holder.item?.attach(holder.itemView)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.item?.detach(holder.itemView)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.item?.recycle(holder.itemView)
        holder.item = null
        holder.generation++
    }

    /**
     * The row shown for a loading state, or for an edge state after the items.
     */
    private inner class StateItemDefinition(
        private val loadingState: LoadingState?,
        private val edgeState: EdgeState?
    ) : ItemDefinition {
        override fun key() = if (loadingState != null) "loading" else "edge"
        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(loadingState), ContentItem(edgeState))
        override fun type(): Any = listOf(StateItemDefinition::class, loadingState, edgeState)

        override fun viewCreator(): (ViewGroup) -> View = { parent ->
            when {
                loadingState == LoadingState.EMPTY && config.emptyViewCreator != null -> config.emptyViewCreator!!(parent)
                loadingState == LoadingState.FAILED && config.failureViewCreator != null -> config.failureViewCreator!!(parent)
                else -> stateView(parent, loadingState, edgeState)
            }
        }

        override fun bind(itemView: View) {
            // A failed page load is asked for again by a tap on its row.
            if (edgeState == EdgeState.FAILED) {
                itemView.setOnClickListener { (onEdgeLoadMore ?: viewModel.onLoadMore).invoke() }
            }
        }
    }
}

/**
 * The holder being bound on the main thread, null between binds.
 */
internal var bindingHolder: SimpleAdapter.ViewHolder? = null

@Suppress("UNCHECKED_CAST")
internal fun sameContent(old: Array<ContentItem<*>>, new: Array<ContentItem<*>>): Boolean {
    if (old.size != new.size) return false
    return old.indices.all { i ->
        val comparator = new[i].comparator as ContentItemComparator<Any?>?
        comparator?.compare(old[i].value, new[i].value) ?: (old[i].value == new[i].value)
    }
}

/**
 * The item itself, or the one a group row wraps.
 */
internal fun ItemDefinition.unwrap(): ItemDefinition = (this as? GroupItemDefinition)?.source ?: this
