package com.evrovik.base.text.rich.toolbars

import com.google.android.material.tabs.TabLayout
import com.evrovik.base.R
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.Align
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem

internal class AlignItemDefinition(private val actives: Active?, private val itemClick: (value: String) -> Unit) :
    TabStyleItemDefinition(3) {

    override fun initTabLayout(tabLayout: TabLayout) {
        listOf(
            Pair(Align.LEFT.value, R.drawable.icon_theia_toolbar_align_left),
            Pair(Align.CENTER.value, R.drawable.icon_theia_toolbar_align_center),
            Pair(Align.RIGHT.value, R.drawable.icon_theia_toolbar_align_right)

        ).forEach {
            tabLayout.newTab().apply {
                this.icon = it.second.drawableRes()
                // The tag carries the align value; it is matched against the active value and
                // passed to itemClick.
                this.tag = it.first
            }.also {
                tabLayout.addTab(it)
            }
        }

        // Falls back to Align.LEFT when there is no active entry or it has no value.
        val selectValue = (actives?.value ?: Align.LEFT).toString()
        tabLayout.selectTab(
            arrayListOf(
                tabLayout.getTabAt(0),
                tabLayout.getTabAt(1),
                tabLayout.getTabAt(2)
            ).find {
                // When no tag matches, find yields null.
                it?.tag == selectValue
            }
        )

        // Registered after the initial selection so that neither addTab nor selectTab above
        // triggers itemClick.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                itemClick(tab?.tag.toString())
            }

            // Tapping the already selected alignment sends nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(actives))
    }

    override fun key(): Any = "AlignItemDefinition"
}
