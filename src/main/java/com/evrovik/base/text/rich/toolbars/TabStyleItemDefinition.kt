/*
 * Fills a style cell with a new TabLayout on each bind. The TabLayout is inflated without being
 * attached, its tabs are cleared, the subclass adds tabs in initTabLayout, and then it is added so
 * it fills the row.
 */
package com.evrovik.base.text.rich.toolbars

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout
import com.evrovik.base.R

abstract class TabStyleItemDefinition(size: Int) : StyleItemDefinition(size) {

    override fun bindInner(itemView: LinearLayout) {
        // Clearing first stops a recycled cell from stacking several TabLayouts.
        itemView.removeAllViews()
        val view: TabLayout = LayoutInflater.from(itemView.context).inflate(
            R.layout.layout_tab_layout,
            itemView,
            false
        ) as TabLayout
        view.removeAllTabs()
        initTabLayout(view)
        itemView.addView(view.rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    abstract fun initTabLayout(tabLayout: TabLayout)
}
