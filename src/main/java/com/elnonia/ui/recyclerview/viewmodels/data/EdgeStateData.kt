package com.elnonia.ui.recyclerview.viewmodels.data

import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data.EdgeState

/**
 * An edge state with the items it belongs to, so that both reach the list together.
 */
data class EdgeStateData(val state: EdgeState, val list: List<ItemDefinition>)
