package com.elnonia.ui.recyclerview

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.livedata.ItemDataList
import com.elnonia.ui.recyclerview.viewmodels.data.EdgeStateData

const val TAG = "RecyclerView"
/**
 * [RecyclerView]的扩展函数
 */

fun RecyclerView.executeAfterAllAnimationsAreFinished(callback: () -> Unit): Unit {
    // Handler() binds to the calling thread's Looper, so this must be called from a thread that
    // has one.
    Handler().post(object : Runnable {
        override fun run() {
            // 动画未结束时，等动画结束后重新检查
            if (this@executeAfterAllAnimationsAreFinished.isAnimating) {
                // Re-posts once the animator reports all animations finished; with no
                // itemAnimator, callback never runs.
                itemAnimator?.isRunning {
                    Handler().post(this)
                }
                return
            }
            callback.invoke()
        }
    })
}

internal val RecyclerView.simpleAdapter: SimpleAdapter
    get() = adapter as? SimpleAdapter ?: throw IllegalStateException("RecyclerView is not bound, call bind first")

/**
 * Shows [viewModel]'s items in this list, with its loading and edge states, while [fragment] (a
 * Fragment stands for its view's lifecycle) is started.
 */
fun RecyclerView.bind(viewModel: RecyclerViewViewModel, fragment: LifecycleOwner, config: Config = Config()) {
    val owner = (fragment as? Fragment)?.viewLifecycleOwner ?: fragment
    viewModel.recyclerViewData.viewModel = viewModel
    viewModel.states.loadingState.viewModel = viewModel
    viewModel.states.edgeState.viewModel = viewModel
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
    val simpleAdapter = SimpleAdapter(this, viewModel, config)
    adapter = simpleAdapter
    simpleAdapter.observe(owner)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Reaching the end asks for the next page.
            if ((dy > 0 && !recyclerView.canScrollVertically(1)) || (dx > 0 && !recyclerView.canScrollHorizontally(1))) {
                (recyclerView.adapter as? SimpleAdapter)?.loadMore()
            }
        }
    })
}

/**
 * The items of the bound view model, to fill before [notifyChanged].
 */
val RecyclerView.data: ItemDataList
    get() = simpleAdapter.viewModel.recyclerViewData.value

@JvmName("dataList")
fun RecyclerView.getData(): ItemDataList = data

/**
 * Shows the current [data]; [onUpdated] runs once the list shows it.
 */
fun RecyclerView.notifyChanged(onUpdated: (() -> Unit)? = null) {
    val content = simpleAdapter.viewModel.recyclerViewData
    onUpdated?.let { simpleAdapter.addUpdateCallback(it, true) }
    content.update(synchronized(content.value) { content.value.toList() }, false)
}

fun RecyclerView.setLoadingState(state: LoadingState) {
    simpleAdapter.viewModel.states.loadingState.update(state)
}

/**
 * Sets [state] unless the view model already has one, as when a view is made again for it.
 */
fun RecyclerView.initLoadingState(state: LoadingState = LoadingState.LOADING) {
    val loadingState = simpleAdapter.viewModel.states.loadingState
    if (loadingState.value == LoadingState.INIT) {
        loadingState.update(state)
    }
}

var RecyclerView.loadingState: LoadingState
    get() = simpleAdapter.viewModel.states.loadingState.value
    @JvmName("loadingState")
    set(value) = setLoadingState(value)

fun RecyclerView.setEdgeState(state: EdgeState) {
    simpleAdapter.viewModel.states.edgeState.update(EdgeStateData(state, simpleAdapter.items))
}

fun RecyclerView.setFooterState(state: EdgeState) = setEdgeState(state)

/**
 * [onLoadMore] runs, in place of the view model's own, when the list is scrolled to its end.
 */
fun RecyclerView.setOnEdgeLoadMore(onLoadMore: () -> Unit) {
    simpleAdapter.onEdgeLoadMore = onLoadMore
}

/**
 * [callback] runs after every change the list shows.
 */
fun RecyclerView.registerAdapterUpdateCallback(callback: () -> Unit) {
    simpleAdapter.addUpdateCallback(callback, false)
}
