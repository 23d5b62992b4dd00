/*
 * Shows heading levels as tabs, one per headingList entry, each tagged with its key's string. It
 * preselects the tab matching the active heading, or Heading.ZERO when there is none, and reports
 * the tag of each newly selected tab to itemClick.
 */
package com.evrovik.base.text.rich.toolbars

import com.google.android.material.tabs.TabLayout
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.Heading
import com.evrovik.base.text.rich.dialog.HeadingListDialogFragment
import com.elnonia.ui.recyclerview.ContentItem

internal class HeadingItemDefinition(
    private val actives: Active?,
    private val itemClick: (String) -> Unit
) : TabStyleItemDefinition(6) {

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(actives))
    }
    override fun initTabLayout(tabLayout: TabLayout) {
        HeadingListDialogFragment.headingList.forEach { (key, value) ->
            val newTab = tabLayout.newTab()
            newTab.text = value
            newTab.tag = key.toString()
            tabLayout.addTab(newTab)
        }
        val now = (actives?.value ?: Heading.ZERO).toString()
        // Only the first five tabs are searched. When none has a matching tag, selectedTab is
        // null.
        val selectedTab = arrayListOf(tabLayout.getTabAt(0), tabLayout.getTabAt(1), tabLayout.getTabAt(2), tabLayout.getTabAt(3), tabLayout.getTabAt(4)).firstOrNull { it?.tag == now }
        tabLayout.selectTab(selectedTab)
        // The listener is added after selectTab, so the initial selection does not call itemClick.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                itemClick(tab?.tag.toString())
            }

            // Tapping the already selected tab sends nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun key(): Any {
        return "TitleItemDefinition"
    }
}
