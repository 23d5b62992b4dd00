/*
 * Comment pager tab for one page, whose shared view model wraps the activity-scoped page detail
 * view model.
 */
package com.evrovik.wiki

import androidx.fragment.app.activityViewModels
import com.evrovik.base.comment.CommentPagerFragment

class PageCommentPagerFragment : CommentPagerFragment() {

    private val pageDetailVieModel: PageDetailViewModel by activityViewModels()

    override val sharedViewModel: SharedPageCommentPagerViewModel by lazy {
        SharedPageCommentPagerViewModel(pageDetailVieModel)
    }
}
