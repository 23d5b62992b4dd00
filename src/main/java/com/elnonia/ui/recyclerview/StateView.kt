package com.elnonia.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The default state row: a spinner while loading, else a line of text. A loading state fills the
 * list; an edge state takes one line after the items.
 */
internal fun stateView(parent: ViewGroup, loadingState: LoadingState?, edgeState: EdgeState?): View {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.elnonia_item_state, parent, false)
    if (loadingState != null) {
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }
    val text = when {
        loadingState == LoadingState.EMPTY -> R.string.elnonia_state_empty
        loadingState == LoadingState.FAILED -> R.string.elnonia_state_failed
        edgeState == EdgeState.NO_MORE -> R.string.elnonia_edge_no_more
        edgeState == EdgeState.FAILED -> R.string.elnonia_edge_failed
        else -> null
    }
    if (text == null) {
        view.findViewById<View>(R.id.elnonia_state_progress).visibility = View.VISIBLE
    } else {
        view.findViewById<TextView>(R.id.elnonia_state_text).apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }
    return view
}
