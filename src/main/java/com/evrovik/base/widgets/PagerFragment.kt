/*
 * Shows the pages listed in the view model's pagers LiveData in one of two ways: as swipeable
 * pages in a ViewPager2 linked to a TabLayout, or as a list of navigation rows where the chosen
 * row swaps a single child fragment into contentLayout. onViewCreated clears leftover child
 * fragments, then observes pagers and on each emission rebuilds the adapter (when page keys
 * change), the tab mediator and the navigation rows. Child states are kept in fragmentStates,
 * keyed by page index as a string. They are filled on each navigation switch and in onStop, and
 * they go through onSaveInstanceState and onCreate together with selectedIndex.
 */
package com.evrovik.base.widgets

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.StatefulAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentPagerBinding
import com.evrovik.base.databinding.ItemTabLayoutBinding
import com.evrovik.base.tools.FragmentStates
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentView
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha

/**
 * Subclasses supply viewModel and pagerDataToFragment. The pager adapter and the navigation switch
 * both call pagerDataToFragment each time they need a page, and the adapter hands the result
 * straight to FragmentStateAdapter, which expects a new instance per call.
 */
abstract class PagerFragment<T : PagerViewModel> : Fragment() {

    // 页面布局绑定
    protected val pagerBinding: FragmentPagerBinding by FragmentViewBindingProperty(FragmentPagerBinding::class.java, null)

    // 当 position 为初始化的 fragment 时会提供给对应的 fragment
    open val pageInitListener: (Fragment) -> Unit = {}


    // 存储当前标签或是导航栏（默认为0）
    private var selectedIndex: Int = 0

    // The page keys the pager adapter was built from, and the mediator linking the tabs to the pager.
    private var adapterKeys: List<Any>? = null
    /**
     * Kept so the previous mediator can be detached before a new one is attached on each pagers
     * emission.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null


    // 一些必要的 binding
    open val rootView: View
        get() = pagerBinding.root

    /**
     * Nullable and open so a subclass layout without tabs or a pager skips the pager path
     * entirely.
     */
    open val tabLayout: TabLayout?
        get() = pagerBinding.tabLayout

    open val viewPager: ViewPager2?
        get() = pagerBinding.viewPager

    /**
     * Returned only while the fragment's view is the inflated pagerBinding root. Before
     * onCreateView, or when a subclass returns a different root, this is null and the navigation
     * path is skipped.
     */
    open val navigationLayout: LinearLayout?
        get() = if (view == pagerBinding.root) {
            pagerBinding.navigationLayout
        } else
            null

    open val contentLayout: FrameLayout?
        get() = if (view == pagerBinding.root) {
            pagerBinding.contentLayout
        } else null


    // ************************************************************************************************

    private val tabLayoutListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Records the tab the user picks so the pager can return to it after a rebuild or
            // recreation; a null tab falls back to 0.
            selectedIndex = tab?.position ?: 0
        }

        override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    }

    // 已显示的页面
    private val shownFragments = HashMap<String, Fragment>()

    // ************************************************************************************************
    // 抽象类，需要子类覆写
    abstract val viewModel: T

    // 根据 pagerData 构造 fragment
    abstract val pagerDataToFragment: (pagerData: PagerData) -> Fragment


    // ************************************************************************************************
    // 保存状态使用
    private val fragmentStates: MutableMap<String, Fragment.SavedState?> = mutableMapOf()

    /**
     * TAG is the argument key holding a navigation page's index; only fragments carrying it are
     * saved by tag in saveFragmentStates and removed in onViewCreated.
     */
    companion object {
        private const val TAG = "com.evrovik.base.widgets.PagerFragment.tag"
        private const val SAVED_FRAGMENT_STATES = "com.evrovik.base.widgets.PagerFragment.savedFragmentStates"
        private const val CURRENT_ITEM_INDEX = "com.evrovik.base.widgets.PagerFragment.currentItemIndex"
        // Matches FragmentStateAdapter's fragment tags, which are "f" followed by the item id;
        // with the default ids, those are positions such as "f0" or "f3".
        private val PAGER_PAGE_TAG = Regex("f\\d+")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation has no bundle, so the map starts empty.
        val states =
            savedInstanceState?.getParcelable<FragmentStates>(SAVED_FRAGMENT_STATES)?.states ?: mapOf()
        fragmentStates.putAll(states)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVED_FRAGMENT_STATES, FragmentStates(fragmentStates))
        outState.putInt(CURRENT_ITEM_INDEX, selectedIndex)
    }


    /**
     * 保存各子界面状态
     */
    private fun saveFragmentStates() {
        // 保存 ViewPager 中子界面状态
        (viewPager?.adapter as? StatefulAdapter)?.saveState()?.let { state ->
            if (state is Bundle)
                // FragmentStateAdapter saves each page's SavedState under "s#" plus the item id,
                // which equals the index here. Only indices that have a state are copied, so
                // entries already in fragmentStates for other indices stay.
                viewModel.pagers.value?.let { pagers ->
                    pagers.indices.forEach { index ->
                        val childState = state.getParcelable<Fragment.SavedState>("s#$index")
                        if (childState != null) {
                            fragmentStates[index.toString()] = childState
                        }
                    }
                }
        }

        // 保存导航栏中子界面状态
        childFragmentManager.let { cfm ->
            cfm.fragments.forEach { fragment ->
                if (fragment.isAdded) {
                    // Only navigation-mode fragments carry the TAG argument, so pager pages are
                    // not saved here; each one is stored under its own index string.
                    fragment.arguments?.getString(TAG)?.let { tag ->
                        fragmentStates[tag] = childFragmentManager.saveFragmentInstanceState(fragment)
                    }
                }
            }
        }
    }


    // ************************************************************************************************

    /**
     * 对生成的界面进行处理
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = rootView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null)
            // getInt returns 0 if the key was never written.
            selectedIndex = savedInstanceState.getInt(CURRENT_ITEM_INDEX)

        // 移除所有用过的界面
        childFragmentManager.let { cfm ->
            cfm.fragments.forEach {
                // Tagged fragments, the ones placed in contentLayout, are removed, so the
                // contentLayout page is rebuilt later with its saved state. ViewPager pages carry
                // no tag and stay with the adapter while the pager keeps it; a new pager (no
                // adapter yet) gets a new adapter that makes its own pages, so the old ones
                // (FragmentStateAdapter's "f" + item id) are removed too.
                val tag = it.arguments?.getString(TAG)
                // && binds tighter than ||. A fragment with a TAG argument is always removed. An
                // untagged fragment such as "f2" is removed only when the pager has no adapter
                // yet. commitNow makes each removal finish before the rebuild below.
                if (!tag.isNullOrEmpty() || viewPager?.adapter == null && it.tag?.matches(PAGER_PAGE_TAG) == true) {
                    cfm.beginTransaction().run {
                        remove(it)
                        commitNow()
                    }
                }
            }
        }

        viewPager?.run {
            (getChildAt(0) as RecyclerView).run {
                isNestedScrollingEnabled = false
            }
            (findParentView(CoordinatorLayout::class.java) as? CoordinatorLayout)?.run {
                // The callback is registered on the ViewPager2, but requestLayout resolves to the
                // CoordinatorLayout receiver, so the coordinator is laid out again each time a
                // swipe settles.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        if (state == ViewPager2.SCROLL_STATE_IDLE)
                            requestLayout()
                    }
                })
            }
        }

        // Read once, before observing, so each emission adds dp(6) to the layout's own padding
        // instead of piling padding on top of earlier emissions.
        val navigationPaddingTop = navigationLayout?.paddingTop ?: 0
        val navigationPaddingBottom = navigationLayout?.paddingBottom ?: 0

        viewModel.pagers.observe(viewLifecycleOwner) { pagers ->
            viewPager?.run {
                // The pager keeps none of its own saved state; the page shown after a rebuild
                // comes only from selectedIndex.
                isSaveEnabled = false

                // The adapter is built on the first emission and again whenever the pages' keys
                // change (a title alone keeps it), and it keeps reading the list it captured then.
                val keys = pagers.map { it.key }
                // Example: keys [a, b] re-emitted with new titles keep the adapter, but the
                // mediator below is still rebuilt, so the tab titles update. Keys changing to [a,
                // c] create a new adapter.
                if (adapter == null || adapterKeys != keys) {
                    adapterKeys = keys
                    adapter = object : FragmentStateAdapter(this@PagerFragment) {
                        // Reads the list captured when this adapter was built, not later
                        // emissions.
                        override fun getItemCount(): Int = pagers.size

                        override fun createFragment(position: Int): Fragment =
                            pagerDataToFragment(pagers[position]).also { pageInitListener(it) }
                    }
                }
            }
            tabLayout?.run {
                viewPager?.let { viewPager ->
                    tabLayoutMediator?.detach()
                    // Attaching fills the tabs from the adapter and calls setTabByPagerData for
                    // each one, using this emission's list.
                    tabLayoutMediator = TabLayoutMediator(this, viewPager) { tab, position ->
                        setTabByPagerData(tab, pagers[position])
                    }.also { it.attach() }
                    val position = selectedIndex
                    // Posted so the jump happens after the adapter and tabs are set up; false
                    // skips the smooth-scroll animation.
                    viewPager.post { viewPager.setCurrentItem(position, false) }
                }
                addOnTabSelectedListener(tabLayoutListener)
            }
            navigationLayout?.run {
                // Rows are rebuilt from scratch on every emission, so each row's index always
                // matches its place in pagers.
                removeAllViews()
                setPadding(paddingStart, navigationPaddingTop + dp(6), paddingEnd, navigationPaddingBottom + dp(6))
                pagers.forEachIndexed { index, pagerData ->
                    // ******************************
                    val itemParent = FrameLayout(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dp(52)
                        )
                        setPadding(dp(10), dp(4), dp(10), dp(4))
                    }

                    val itemView = LinearLayout(itemParent.context).apply {
                        // changeSelectedByNavigationMode finds this view and the title by these
                        // ids in every child row.
                        id = R.id.pager_navigation_item_content
                        setBackgroundResource(R.drawable.bg_navigation_item_ripple)
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(dp(15), 0, dp(15), 0)
                    }

                    val prevImageView = ImageView(itemView.context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            dp(20),
                            dp(20)
                        ).apply {
                            marginEnd = dp(10)
                        }
                        gone()
                    }

                    val textView = TextView(itemView.context).apply {
                        id = R.id.pager_navigation_item_text_view
                        text = pagerData.title
                    }

                    itemView.addView(prevImageView)
                    itemView.addView(textView)

                    itemView.setOnClickListener {
                        // 更改当前标签
                        selectedIndex = index
                        // Both the selection styling and the content fragment follow the clicked
                        // index.
                        changeSelectedByNavigationMode(index)
                    }

                    // 将 itemParent 做为按钮区域
                    itemParent.addView(itemView)
                    // Clicks on the outer padding are forwarded to the inner view, so the whole
                    // row acts as one button while the ripple stays on the inner view.
                    itemParent.setOnClickListener {
                        itemParent.findViewById<View>(R.id.pager_navigation_item_content)?.performClick()
                    }

                    // 添加布局
                    addView(itemParent)
                }
                // 更改当前标签
                changeSelectedByNavigationMode(selectedIndex)
            }
        }
    }

    /**
     * 标签布局中的标题及标签计数显示处理
     * */
    @SuppressLint("SetTextI18n")
    private fun setTabByPagerData(tab: TabLayout.Tab, pagerData: PagerData) {
        // Called by the mediator for each tab each time it attaches, so the custom view is
        // inflated again every time.
        tab.setCustomView(R.layout.item_tab_layout)
        tab.customView?.let { view ->
            val binding = ItemTabLayoutBinding.bind(view)
            binding.title.text = pagerData.title

            // 设置徽标显示
            binding.count.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(colorRes(R.color.base_4).withAlpha(0.3f))
                // A radius far larger than any badge height rounds the ends fully, giving a pill
                // shape.
                cornerRadius = 1000f
            }

            // 监听标签加载状态
            viewModel.getLivePagerState(pagerData.key)
                .observe(viewLifecycleOwner) {
                    // Other states only hide the spinner. If the count was hidden during LOADING,
                    // it appears again only when the count LiveData emits again.
                    if (it === PagerState.LOADING) {
                        binding.progressBar.visible()
                        binding.count.gone()
                    } else {
                        binding.progressBar.gone()
                    }
                }

            // 监听标签计数
            viewModel.getLivePagerCount(pagerData.key)
                .observe(viewLifecycleOwner) {
                    // A null count hides the badge; any text shows it as given.
                    it?.let {
                        binding.count.visible()
                        binding.count.text = it
                    } ?: let {
                        binding.count.gone()
                    }
                }
        }
    }

    /**
     * 切换菜单时内容页面进行切换
     */
    private fun changeSelectedByNavigationMode(position: Int) {
        navigationLayout?.run {
            for (index /* 索引编号 */ in 0 until childCount) {
                getChildAt(index).run parent@{
                    // Assumes every child row was built by the pagers observer; findViewById into
                    // a non-null type throws if either id is missing.
                    val content: LinearLayout = findViewById(R.id.pager_navigation_item_content)
                    val textView: TextView = findViewById(R.id.pager_navigation_item_text_view)

                    if (position == index) {
                        content.isSelected = true
                        textView.setTextColor(colorRes(R.color.colorPrimary))
                    } else {
                        content.isSelected = false
                        textView.setTextColor(colorRes(R.color.text_base))
                    }
                }
            }

            contentLayout?.let { layout ->
                // 保存当前子界面状态并替换为新的子界面
                val cfm = childFragmentManager
                val ft = cfm.beginTransaction()
                // If pagers has no value, an empty transaction is committed. A position outside
                // the list throws from get.
                viewModel.pagers.value?.get(position)?.let { pagerData ->
                    // 直接创建一个子布局
                    val fragment = pagerDataToFragment(pagerData)
                    // The outgoing fragment's state is saved under its own tag before it is
                    // replaced. Example: showing "0" and picking row 2 stores fragment 0's state
                    // under "0", then the new fragment tagged "2" starts from fragmentStates["2"]
                    // if that exists. Picking the current row again saves its state and restores
                    // it into a new instance.
                    cfm.findFragmentById(layout.id)?.arguments?.getString(TAG)?.let { tag ->
                        fragmentStates[tag] = cfm.saveFragmentInstanceState(
                            cfm.findFragmentById(layout.id) as Fragment
                        )
                    }
                    fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                        putString(TAG, position.toString())
                        // Must be set before the fragment is added, which the replace below does;
                        // a missing entry passes null, so the page starts fresh.
                        fragment.setInitialSavedState(fragmentStates[position.toString()])
                    }

                    ft.replace(layout.id, fragment, position.toString())
                }
                // commit is asynchronous, so the new fragment is attached on a later frame.
                ft.commit()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs each time this fragment stops, so fragmentStates holds the current child states
        // whenever it is written to the bundle.
        saveFragmentStates()
    }


    // *****************************************************
    // 设置标签为胶囊样式
    fun setTabLayoutChipStyle() {
        (tabLayout)?.run {
            // Keeps the vertical padding, sets 15dp on the sides, fills each tab's width with the
            // indicator drawable tinted in the primary colour, and removes the tab ripple.
            setPadding(dp(15), paddingTop, dp(15), paddingBottom)
            isTabIndicatorFullWidth = true
            setSelectedTabIndicator(com.evrovik.base.tools.drawableRes(R.drawable.bg_tab_indicator))
            setSelectedTabIndicatorColor(colorRes(R.color.colorPrimary))
            setTabRippleColorResource(android.R.color.transparent)
        }
    }
}
