package com.elnonia.ui.recyclerview.group

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.LoadingState
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.simpleAdapter
import java.util.UUID

/**
 * A section of a list. Its rows are [data]; closed, it shows only its title (when the first item
 * is one) or nothing. The open state is kept in the view model by [id].
 */
class Group(private val viewModel: RecyclerViewViewModel) {
    var id: String = UUID.randomUUID().toString()
    val data: MutableList<ItemDefinition> = mutableListOf()
    private var firstItemAsTitle = false
    private var openByDefault = true

    var isExpanded: Boolean
        get() = viewModel.states.groupOpened[id] ?: openByDefault
        set(value) {
            viewModel.states.groupOpened[id] = value
        }

    val isOpen: Boolean get() = isExpanded

    fun openOrClose() {
        isExpanded = !isExpanded
    }

    fun setFirstItemAsTitle() {
        firstItemAsTitle = true
    }

    /**
     * Starts closed unless it was opened before.
     */
    fun defaultClose() {
        openByDefault = false
    }

    internal fun rows(): List<ItemDefinition> = when {
        isExpanded -> data
        firstItemAsTitle -> data.take(1)
        else -> emptyList()
    }.map { GroupItemDefinition(id, it) }
}

/**
 * A row of a group: the [source] item, keyed within its group.
 */
class GroupItemDefinition(private val groupId: String, val source: ItemDefinition) : ItemDefinition {
    override fun groupId(): String = groupId
    override fun key(): Any = groupId to source.key()
    override fun content(): Array<ContentItem<*>> = source.content()
    override fun type(): Any = source.type()
    override fun viewCreator(): (ViewGroup) -> View = source.viewCreator()
    override fun bind(itemView: View) = source.bind(itemView)
    override fun recycle(itemView: View) = source.recycle(itemView)
    override fun attach(itemView: View) = source.attach(itemView)
    override fun detach(itemView: View) = source.detach(itemView)
    override fun allAnimationsFinished(itemView: View) = source.allAnimationsFinished(itemView)
}

/**
 * Data for one group of a list, found by [id].
 */
class GroupLiveData<T>(val id: String = UUID.randomUUID().toString()) : MediatorLiveData<T>() {
    /**
     * [observer] fills the group with each value, then notifies the list.
     */
    fun observe(recyclerView: RecyclerView, owner: LifecycleOwner, observer: (group: Group, data: T) -> Unit) {
        val adapter = recyclerView.simpleAdapter
        val group = adapter.groups.firstOrNull { it.id == id }
            ?: Group(adapter.viewModel).also {
                it.id = id
                recyclerView.addGroup(it)
            }
        val firstObserve = adapter.firstObserve()
        observe(owner) { value ->
            observer(group, value)
            firstObserve()
        }
    }
}

fun <T> LiveData<T>.toGroup(id: String = UUID.randomUUID().toString()): GroupLiveData<T> =
    GroupLiveData<T>(id).also { group -> group.addSource(this) { group.value = it } }

data class MultiGroupDataItem(val id: String, val data: Any?)

/**
 * Data for a changing set of groups, one a [MultiGroupDataItem].
 */
class MultiGroupLiveData : MediatorLiveData<List<MultiGroupDataItem>>() {
    /**
     * [observer] gets each group with its data; groups gone from a value leave the list.
     */
    fun observe(recyclerView: RecyclerView, owner: LifecycleOwner, observer: (List<Pair<Group, Any?>>) -> Unit) {
        val adapter = recyclerView.simpleAdapter
        val ownGroups = mutableListOf<Group>()
        val firstObserve = adapter.firstObserve()
        observe(owner) { items ->
            val ids = items.map { it.id }
            ownGroups.filter { it.id !in ids }.forEach { adapter.groups.remove(it) }
            ownGroups.retainAll { it.id in ids }
            val pairs = items.map { item ->
                val group = adapter.groups.firstOrNull { it.id == item.id }
                    ?: Group(adapter.viewModel).also {
                        it.id = item.id
                        recyclerView.addGroup(it)
                        ownGroups.add(it)
                    }
                group to item.data
            }
            observer(pairs)
            firstObserve()
        }
    }
}

fun LiveData<out List<MultiGroupDataItem>>.toMultiGroup(): MultiGroupLiveData =
    MultiGroupLiveData().also { group -> group.addSource(this) { group.value = it } }

/**
 * Counts one more observer that has yet to see its first value; the returned function, called on
 * each value, counts it done on the first.
 */
private fun SimpleAdapter.firstObserve(): () -> Unit {
    pendingFirstObserves++
    var first = true
    return {
        if (first) {
            first = false
            pendingFirstObserves--
            // Checked after the current main-thread work, so that groups observed in the same pass
            // (when values come at once) are counted too.
            Handler(Looper.getMainLooper()).post {
                if (pendingFirstObserves == 0 && !allGroupsFirstObserveCompleted) {
                    allGroupsFirstObserveCompleted = true
                    if (notifyOnAllGroupsCompleted) {
                        recyclerView.notifyGroupChanged()
                        if (viewModel.states.loadingState.value == LoadingState.LOADING) {
                            viewModel.states.loadingState.update(LoadingState.SUCCESS)
                        }
                    }
                    onAllGroupsCompleted?.invoke()
                }
            }
        }
    }
}

/**
 * Adds [group] after the others, or in place of the one with its id.
 */
fun RecyclerView.addGroup(group: Group) {
    val groups = simpleAdapter.groups
    val index = groups.indexOfFirst { it.id == group.id }
    if (index < 0) groups.add(group) else groups[index] = group
}

fun RecyclerView.hasGroup(): Boolean = simpleAdapter.groups.isNotEmpty()

fun RecyclerView.clearGroups() = simpleAdapter.groups.clear()

/**
 * Shows the rows of all groups, ordered by [setGroupSortedBy] (groups it does not name follow, in
 * the order they were added).
 */
fun RecyclerView.notifyGroupChanged() {
    val adapter = simpleAdapter
    val order = adapter.groupSortedBy
    val groups = adapter.groups.sortedBy { order.indexOf(it.id).takeIf { index -> index >= 0 } ?: Int.MAX_VALUE }
    data.clear()
    groups.forEach { data.addAll(it.rows()) }
    notifyChanged()
    if (adapter.allGroupsFirstObserveCompleted) {
        adapter.onAllGroupsFirstUpdated?.invoke()
        adapter.onAllGroupsFirstUpdated = null
    }
}

/**
 * [notifyGroupChanged], but only once every group has seen its first value, so that the groups
 * appear together.
 */
fun RecyclerView.notifyGroupChangedNonFirst() {
    if (simpleAdapter.allGroupsFirstObserveCompleted) {
        notifyGroupChanged()
    }
}

/**
 * [onAllGroupsCompleted] runs once every group observed on this list has seen its first value;
 * with [notify], the groups are shown and a LOADING state ends just before.
 */
fun RecyclerView.setAllGroupsFirstObserveCompleted(notify: Boolean = true, onAllGroupsCompleted: () -> Unit) {
    simpleAdapter.notifyOnAllGroupsCompleted = notify
    simpleAdapter.onAllGroupsCompleted = onAllGroupsCompleted
}

/**
 * [onUpdated] runs once, when the list first shows the groups after they have all seen a value.
 */
fun RecyclerView.setAllGroupsFirstUpdated(onUpdated: () -> Unit) {
    simpleAdapter.onAllGroupsFirstUpdated = onUpdated
}

fun RecyclerView.setGroupSortedBy(sortedBy: List<String>) {
    simpleAdapter.groupSortedBy = sortedBy
    notifyGroupChangedNonFirst()
}
