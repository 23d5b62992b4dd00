/*
 * Builds the tabbed wiki screen, which has a pager, a floating button shown only on the first tab,
 * and a toolbar search action. The pager base class receives the root layout, the tab layout, the
 * view pager and a factory that turns each tab's data into a child fragment. The view model is
 * scoped to the activity. Clicks on the button go to a callback that the host can replace. The
 * toolbar menu is rebuilt each time reconfigureToolbar is called.
 */
package com.evrovik.wiki

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.wiki.databinding.FragmentWikiBinding

class WikiFragment : PagerFragment<WikiViewModel>(), ReconfigureToolbarInterface {

    private val binding by FragmentViewBindingProperty(FragmentWikiBinding::class.java, null)

    /**
     * Replaceable click handler that receives the button itself; the default does nothing, so
     * clicks are ignored until a host assigns one.
     */
    var onFloatingButtonClick: (FloatingActionButton) -> Unit = {}

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance.
     */
    override val viewModel by activityViewModels<WikiViewModel>()

    override val rootView: ConstraintLayout
        get() = binding.root

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    /**
     * Tabs are matched by their string-resource key, and any unknown key yields an empty Fragment
     * instead of failing.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        when (it.key) {
            R.string.wiki_tab_libraries -> SpacesFragment()
            R.string.wiki_tab_shared -> SharedPagesFragment()
            R.string.wiki_tab_recent -> RecentPagesFragment()
            R.string.wiki_tab_favorites -> FavoritesFragment()
            else -> Fragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Holds the enter transition until just before the first draw, so the animation runs on a
        // laid-out view.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.floatingActionButton.apply {
            val dp = requireContext().resources.configuration.screenWidthDp
            // The bottom system-bar margin is applied only on screens wider than 600dp; for
            // example, a 411dp phone skips it.
            if (dp > 600) {
                applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            }
            setOnClickListener {
                onFloatingButtonClick(binding.floatingActionButton)
            }
        }
        // The floating button is only shown on the first tab
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 makes the button visible, and every other tab, or a null tab, hides
                // it with GONE so it takes no space.
                binding.floatingActionButton.visibility =
                    if (tab?.position == 0) View.VISIBLE else View.GONE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        // Clearing the menu first keeps repeated calls from stacking duplicate menu items.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_wiki)
        toolbar.menu.findItem(R.id.search).setOnMenuItemClickListener {
            val parent = parentFragment
            parent?.run {
                // The transitions go on the parent fragment, so it slides along the X axis when
                // search opens and again when the user comes back.
                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
            }
            toolbar.findNavController().navigate(Uri.parse("evrovik://search"))
            return@setOnMenuItemClickListener true
        }

        return true
    }

}
