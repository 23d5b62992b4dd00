/*
 * Lets code that imports this package bind a list and name Config; both forward to the
 * recyclerview package.
 */
package com.elnonia.ui.recyclerview.binder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind as bindRecyclerView

typealias Config = com.elnonia.ui.recyclerview.Config

fun RecyclerView.bind(viewModel: RecyclerViewViewModel, fragment: LifecycleOwner, config: Config = Config()) =
    bindRecyclerView(viewModel, fragment, config)
