package com.elnonia.ui.recyclerview.livedata

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnonia.ui.recyclerview.EdgeState
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.ItemGroup
import com.elnonia.ui.recyclerview.LoadingState
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.viewmodels.data.EdgeStateData

/**
 * Sets at once on the main thread, posts from any other.
 */
internal fun <T> MutableLiveData<T>.update(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/**
 * Base of the list's updatable parts. [defaultViewModel] is the instance that owns them (and
 * their lock); [viewModel] is the view model bound to a list, null until one is.
 */
abstract class UpdatableData internal constructor(val defaultViewModel: RecyclerViewViewModel) {
    var viewModel: RecyclerViewViewModel? = null
        internal set
}

class LoadingStateUpdatableData internal constructor(defaultViewModel: RecyclerViewViewModel) :
    UpdatableData(defaultViewModel) {
    internal val liveData = MutableLiveData(LoadingState.INIT)
    val value: LoadingState get() = liveData.value ?: LoadingState.INIT

    fun update(state: LoadingState) = liveData.update(state)
}

class EdgeStateUpdatableData internal constructor(defaultViewModel: RecyclerViewViewModel) :
    UpdatableData(defaultViewModel) {
    internal val liveData = MutableLiveData<EdgeStateData>()
    val value: EdgeState get() = liveData.value?.state ?: EdgeState.INIT

    fun update(data: EdgeStateData) = liveData.update(data)
}

/**
 * The items of a list. [value] is the working list that callers fill; [update] hands a snapshot of
 * it to the bound list.
 */
class ContentUpdatableData internal constructor(defaultViewModel: RecyclerViewViewModel) :
    UpdatableData(defaultViewModel) {
    val value = ItemDataList(this)
    internal val liveData = MutableLiveData<List<ItemDefinition>>()

    /**
     * Unless [keepEdgeState], new content ends a running edge load (LOADING becomes SUCCESS).
     */
    fun update(list: List<ItemDefinition>, keepEdgeState: Boolean) {
        val edgeState = defaultViewModel.states.edgeState
        if (!keepEdgeState && edgeState.value == EdgeState.LOADING) {
            edgeState.update(EdgeStateData(EdgeState.SUCCESS, list))
        }
        liveData.update(list)
    }

    /**
     * Rebuilds [value] from [ItemDataList.itemGroups]: each group's title, then its items.
     */
    fun resetValueByGroups() {
        synchronized(value) {
            value.clear()
            value.itemGroups.forEach { group ->
                group.title?.let { value.add(it) }
                value.addAll(group.items)
            }
        }
    }
}

class ItemDataList internal constructor(private val owner: ContentUpdatableData) : ArrayList<ItemDefinition>() {
    /**
     * Groups whose items make up this list; a group added here refreshes the list when it changes.
     */
    val itemGroups: MutableList<ItemGroup> = object : ArrayList<ItemGroup>() {
        override fun add(element: ItemGroup): Boolean {
            element.recyclerViewData = owner
            return super.add(element).also { owner.resetValueByGroups() }
        }
    }
}
