/*
 * Turns the user selector into a one-tab pager that holds a single members list in multi-select
 * mode. After the base view is set up, it turns off nested scrolling on the pager's inner
 * RecyclerView. It asks the enclosing dialog content to lay out again each time paging settles. It
 * gives the page the selector id, the multi flag and the application read from this fragment's
 * arguments.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.View
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.evrovik.base.R
import com.evrovik.base.tools.stringRes

class GroupUserSelectorFragment : UserSelectorFragment() {

    /**
     * Read once on first use. It falls back to 0 when the arguments are null, and getInt also
     * returns 0 when the key is missing.
     */
    private val application by lazy { arguments?.getInt("UserSelector.application") ?: 0 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewPager2's first child is its inner RecyclerView, so disabling nested scrolling there
        // stops its scrolls from reaching nested-scrolling parents.
        binding.viewPager.let {
            (it[0] as RecyclerView).isNestedScrollingEnabled = false

            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // A layout is requested only when a swipe has fully stopped, once per settled
                    // swipe rather than on every scroll step.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        getSameWindowDialogContent()?.requestLayout()
                    }
                }
            })

            it.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return 1
                }

                override fun createFragment(position: Int): Fragment {
                    // With an item count of 1, only position 0 is ever created; the plain Fragment
                    // branch exists only to give the expression a value.
                    return if (position == 0) {
                        UserSelectorMembersFragment().apply {
                            arguments = Bundle().apply {
                                putString("UserSelector.id", uuid)
                                putBoolean("UserSelector.multi", true)
                                putInt("UserSelector.application", application)
                            }
                        }
                    } else {
                        Fragment()
                    }
                }
            }

        }

        // Tab titles use the same positions: position 0 gets the members label and any other
        // position an empty title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) R.string.user_selector_tab_members.stringRes() else ""
        }.attach()
    }
}
