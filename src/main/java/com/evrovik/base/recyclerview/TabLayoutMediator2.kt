/*
 * Keeps a RecyclerView with a GridLayoutManager in step with a TabLayout by matching each tab's
 * tag as a substring of the item keys in a SimpleAdapter's data. Scrolling the list moves the tab
 * indicator to a tab whose tag appears in the first visible item's key. Selecting or reselecting a
 * tab jumps the list to the first item whose key contains that tag. The scroll listener's
 * tabClickScroll flag mutes tab updates during such a jump, and only a user drag clears it. Call
 * attach after the RecyclerView has an adapter, and detach only after attach.
 */
package com.evrovik.base.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.elnonia.ui.recyclerview.SimpleAdapter

/**
 * 自定义用于绑定 RecyclerView 和 TabLayout 的实现类
 * 将 tab 标签的位置信息绑定到 item 上面去
 */
class TabLayoutMediator2 constructor(
        private val recyclerView: RecyclerView,
        private val initTabLayout: (() -> TabLayout)) {

    /**
     * Set by attach and reset by detach, so a second attach without a detach in between throws.
     */
    private var attached: Boolean = false
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * The three lateinit fields are assigned only in attach, so detach must not run before attach.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var onTabSelectedListener: OnTabSelectedWithRecyclerViewListener
    private lateinit var onScrollListener: OnScrollWithTabListener

    fun attach(){
        if(attached){
            throw IllegalStateException("TabLayoutMediator is already attached");
        }

        // Kept only to check that an adapter exists; the listeners read recyclerView.adapter again
        // on each event and cast it to SimpleAdapter.
        adapter = recyclerView.adapter
        if(adapter == null){
            throw IllegalStateException("TabLayoutMediator attached before RecyclerView has an adapter");
        }

        attached = true

        // The factory runs once per attach, so the TabLayout can be built late.
        tabLayout = initTabLayout.invoke()

        onScrollListener = OnScrollWithTabListener(tabLayout)
        // The bound reference routes tab clicks through moveRecycleViewToPosition, so the mute
        // flag is set before every jump.
        onTabSelectedListener = OnTabSelectedWithRecyclerViewListener(recyclerView,::moveRecycleViewToPosition)

        recyclerView.addOnScrollListener(onScrollListener)
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
    }

    fun detach(){
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        recyclerView.removeOnScrollListener(onScrollListener)

        adapter = null

        attached = false
    }

    /**
     * Sets the flag first, so the onScrolled calls caused by the jump do not move the tab
     * indicator back; the layout manager must be a GridLayoutManager or the cast throws.
     */
    private fun moveRecycleViewToPosition(recyclerViewPosition: Int) {
        onScrollListener.run {
            tabClickScroll = true
        }
        (recyclerView.layoutManager as GridLayoutManager).run {
            // Offset 0 puts the top of the target item at the top edge of the list.
            scrollToPositionWithOffset(recyclerViewPosition, 0)
        }
    }


    /**
     * 滑动过程中启动回调 tab
     */
    private class OnScrollWithTabListener constructor(val tabLayout: TabLayout) : RecyclerView.OnScrollListener() {
        /**
         * Set to true by a tab-driven jump and cleared only when a drag starts.
         */
        var tabClickScroll = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if(tabClickScroll) return
            val firstVisibleItemPosition = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            val adapter = recyclerView.adapter as SimpleAdapter
            val itemDefinitions = adapter.data
            // Requiring more than 0 skips both the first item and NO_POSITION (-1), so the
            // indicator stays where it is while item 0 is at the top.
            if(firstVisibleItemPosition > 0){
                val key = itemDefinitions[firstVisibleItemPosition].key().toString()
                for(i in 0 until tabLayout.tabCount){
                    val tab  = tabLayout.getTabAt(i)
                    // A key like "groupA-3" matches tag "groupA"; a null tag is compared as the
                    // text "null". Every matching tab is applied, so the last match wins.
                    if(key.contains(tab?.tag.toString())){
                        tabLayout.setScrollPosition(i,0f,true)
                    }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only DRAGGING clears the flag; settling or idle after a jump leaves tab updates
            // muted.
            when(newState){
                //单手指触摸拖动，这时候停止 tab 事件回调recycleView 事件
                /** The RecyclerView is currently being dragged by outside input such as user touch input.  */
                RecyclerView.SCROLL_STATE_DRAGGING -> tabClickScroll = false
            }
        }
    }


    /**
     * tab 点击回调 recycleView
     */
    private class OnTabSelectedWithRecyclerViewListener constructor(private val recyclerView: RecyclerView, private val moveRecyclerViewToPosition: (recyclerViewPosition: Int) -> Unit) : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab) {
            moveRecyclerViewToPosition(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            moveRecyclerViewToPosition(tab)
        }

        /**
         * A linear scan where the first matching item wins; if no key contains the tag, the list
         * does not move.
         */
        private fun moveRecyclerViewToPosition(tab: TabLayout.Tab) {
            val adapter = recyclerView.adapter as SimpleAdapter
            val itemDefinitions = adapter.data
            for(recyclerViewPosition in itemDefinitions.indices){
                //找到包含的位置之后就停止
                if(itemDefinitions[recyclerViewPosition].key().toString().contains(tab.tag.toString())){
                    moveRecyclerViewToPosition.invoke(recyclerViewPosition)
                    break
                }
            }
        }
    }
}
