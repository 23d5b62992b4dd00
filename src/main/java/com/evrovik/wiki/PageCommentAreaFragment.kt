/*
 * Binds the generic comment area to one page by building its view model from the page id held in
 * the activity-scoped detail view model.
 */
package com.evrovik.wiki

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.widgets.CommentAreaFragment

class PageCommentAreaFragment : CommentAreaFragment<PageCommentAreaViewModel>() {

    internal val detailViewModel: PageDetailViewModel by activityViewModels()

    override val viewModel: PageCommentAreaViewModel by lazy {
        // The custom factory passes the page id to the constructor and returns this one type
        // whatever class is requested.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PageCommentAreaViewModel(detailViewModel.pageId) as T
        })[PageCommentAreaViewModel::class.java]
    }
}
