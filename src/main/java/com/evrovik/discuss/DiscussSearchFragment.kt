/*
 * Shows discussion search results from a shared DiscussSearchViewModel in the search fragment's
 * list. Each results emission replaces the list with one row per post, while loadingState and
 * footerState drive the list's loading and edge states. Reaching the list's edge asks the view
 * model for more results.
 */
package com.evrovik.discuss

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.SearchFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class DiscussSearchFragment : SearchFragment<DiscussSearchViewModel>() {

    companion object {
        /**
         * Deep link Uri for this screen under the evrovik scheme.
         */
        fun deepLink(): Uri = Uri.parse("evrovik://discuss/search")
    }

    override val viewModel: DiscussSearchViewModel by lazy {
        // Throws if the shared view model is missing or of another type.
        getSharedViewModel(DiscussSearchViewModel::class) as? DiscussSearchViewModel ?: throw Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            bind(viewModel, this@DiscussSearchFragment)
            // The list shows the empty state until the first results arrive.
            initLoadingState(LoadingState.EMPTY)
            setOnEdgeLoadMore {
                // Nothing loads while pagingLiveData is null.
                viewModel.pagingLiveData?.run {
                    viewModel.onLoadMore(this)
                }
            }
            viewModel.results.observe(viewLifecycleOwner) {
                setLoadingState(LoadingState.SUCCESS)
                // Rows are cleared before adding, so each emission shows only the latest posts; an
                // empty post list leaves the list empty but marked as success.
                getData().clear()
                it.posts.forEach {
                    getData().add(PostSearchResultItemDefinition(it))
                }
                notifyChanged()
            }
            viewModel.loadingState.observe(viewLifecycleOwner) { it ->
                it?.run {
                    setLoadingState(this)
                }
            }
            viewModel.footerState.observe(viewLifecycleOwner) { it ->
                it?.run {
                    setEdgeState(this)
                }
            }
        }
    }
}
