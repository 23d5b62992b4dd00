/*
 * Shows comments in a pager with one comments tab. The area fragment gives PagerFragment its root,
 * tab layout and pager from the layout binding, and each page becomes a PageCommentPagerFragment.
 * That page's view model wraps the view model of the nearest PageDetailFragment above it.
 */
package com.evrovik.wiki.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.wiki.databinding.FragmentPageCommentBinding
import com.google.android.material.tabs.TabLayout
import android.widget.LinearLayout

/**
 * The reader's comments slide: one comments tab over the page's comments.
 */
class PageCommentAreaFragment : PagerFragment<PageCommentAreaViewModel>() {

    private val binding by FragmentViewBindingProperty(FragmentPageCommentBinding::class.java, null)

    /**
     * viewModels() scopes this view model to this fragment, so it is cleared when the fragment is
     * finally destroyed.
     */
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
 * The comments of the page that the enclosing reader shows.
 */
class PageCommentPagerFragment : CommentPagerFragment() {

    override val sharedViewModel: SharedPageCommentPagerViewModel by lazy {
        // Walks up the parent chain past any pager layers; if no PageDetailFragment is above,
        // requireParentFragment eventually throws IllegalStateException.
        var parent = requireParentFragment()
        while (parent !is PageDetailFragment) parent = parent.requireParentFragment()
        // This is built directly rather than through a ViewModelProvider, so each page fragment
        // instance gets its own copy, and it is not kept when the fragment is recreated.
        SharedPageCommentPagerViewModel(parent.viewModel)
    }
}
