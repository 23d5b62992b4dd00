package com.evrovik.agile.detail

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.wiki.databinding.FragmentPageCommentBinding
import com.google.android.material.tabs.TabLayout

/**
 * The phase detail's comments slide (CommentTabFirstFactory / CommentTabSecondFactory build it):
 * one comments tab over the phase item's comments.
 */
class PageCommentAreaFragment : PagerFragment<PageCommentAreaViewModel>() {

    // The same tab-over-pager layout as the page reader's comments slide.
    private val binding by FragmentViewBindingProperty(FragmentPageCommentBinding::class.java, null)

    override val viewModel: PageCommentAreaViewModel by viewModels()

    override val rootView: LinearLayout
        get() = binding.root

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    override val pagerDataToFragment: (PagerData) -> Fragment = { PageCommentPagerFragment() }
}

/**
 * The comments of the phase item that the enclosing phase detail shows.
 */
class PageCommentPagerFragment : CommentPagerFragment() {

    override val sharedViewModel: SharedPageCommentPagerViewModel by lazy {
        SharedPageCommentPagerViewModel(requireFindParentFragment<PhaseItemDetailFragment>().viewModel)
    }
}
