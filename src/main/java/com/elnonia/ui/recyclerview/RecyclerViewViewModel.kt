package com.elnonia.ui.recyclerview

import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.livedata.ContentUpdatableData
import com.elnonia.ui.recyclerview.livedata.EdgeStateUpdatableData
import com.elnonia.ui.recyclerview.livedata.LoadingStateUpdatableData

/**
 * The model behind a list bound with [bind]. View models implement it by delegating to the
 * instance made by the companion's [Default] factory.
 */
interface RecyclerViewViewModel {
    val states: States

    /**
     * Open (true) or closed (false) state of each group, by group id.
     */
    val groupOpened: Map<String, Boolean>

    val recyclerViewData: ContentUpdatableData get() = states.recyclerViewData

    /**
     * Called when the list is scrolled to its end, unless the view set its own handler with
     * [setOnEdgeLoadMore].
     */
    val onLoadMore: () -> Unit get() = {}

    companion object {
        @Default
        fun create(): RecyclerViewViewModel {
            return object : RecyclerViewViewModel {
                override val states = States(this)
                override val groupOpened: Map<String, Boolean> get() = states.groupOpened
            }
        }
    }
}
