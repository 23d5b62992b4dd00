package com.elnonia.ui.recyclerview

import com.elnonia.ui.recyclerview.livedata.ContentUpdatableData
import com.elnonia.ui.recyclerview.livedata.EdgeStateUpdatableData
import com.elnonia.ui.recyclerview.livedata.LoadingStateUpdatableData

/**
 * The enums stand in package data; these names let the older imports from this package reach the
 * same enums.
 */
typealias LoadingState = com.elnonia.ui.recyclerview.data.LoadingState
typealias EdgeState = com.elnonia.ui.recyclerview.data.EdgeState

/**
 * What a [RecyclerViewViewModel] keeps for its list, so that it outlives the views bound to it:
 * the items, the loading and edge states, and which groups are open.
 */
class States internal constructor(defaultViewModel: RecyclerViewViewModel) {
    internal val recyclerViewData = ContentUpdatableData(defaultViewModel)
    internal val loadingState = LoadingStateUpdatableData(defaultViewModel)
    internal val edgeState = EdgeStateUpdatableData(defaultViewModel)
    internal val groupOpened = mutableMapOf<String, Boolean>()
}
