/*
 * Shows a tabbed pager of guide pages, with one page per entry of guideData. GuideViewModel
 * supplies the keys and titles, and each page is a GuideContentFragment built from its key. On the
 * first view creation without saved state, the page whose key equals the navigation argument
 * guideKey is selected. Shared-axis X transitions give the screen its horizontal slide when moving
 * in and out.
 */
package com.evrovik.guide

import android.os.Bundle
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.databinding.FragmentGuideBinding
import com.evrovik.guideData

class GuideFragment : PagerFragment<GuideViewModel>() {

    private val guideBinding by FragmentViewBindingProperty(FragmentGuideBinding::class.java, null)

    /**
     * The key is cast to String, so a PagerData whose key is not a String throws
     * ClassCastException here.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        GuideContentFragment().apply {
            arguments = GuideContentFragment.arguments(it.key as String)
        }
    }

    override val viewModel by viewModels<GuideViewModel>()

    private val args by navArgs<GuideFragmentArgs>()

    /**
     * Lives on the fragment, not the view, so a view recreated from the back stack keeps the page
     * the user chose instead of jumping back to the argument's page.
     */
    private var argTabApplied = false

    // Applies the system bar insets to the toolbar and root before handing out the root
    override val rootView: View
        get() = guideBinding.run {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            root.applySystemBars(EdgeToEdge.MARGIN_LEFT, EdgeToEdge.MARGIN_RIGHT)
            root
        }

    override val tabLayout: TabLayout
        get() = guideBinding.tabLayout

    override val viewPager: ViewPager2
        get() = guideBinding.viewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward (true) for enter and exit and backward for return and reenter, so the slide
        // direction follows the navigation direction.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the enter transition until the first pre-draw, so it runs on a laid-out view.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }
        guideBinding.toolbar.run {
            init()
            title = stringRes(R.string.main_drawer_blog)
        }
        // If no key matches, the pager keeps its default page; duplicate keys each post a jump and
        // the last one wins. For example, a key equal to the third entry's key selects index 2.
        guideData.forEachIndexed { index, guideData ->
            if (!argTabApplied && savedInstanceState == null && args.guideKey == guideData.key) {
                // Posted so the jump runs after the pager's current layout pass, and without
                // smooth scrolling it lands directly on the page.
                viewPager.post { viewPager.setCurrentItem(index, false) }
            }
        }
        // Set even when nothing matched, so the argument is only ever tried once.
        argTabApplied = true
    }
}
