/*
 * Hosts the main screen: a toolbar, a drawer opened from the avatar, and either a bottom
 * navigation bar or a navigation rail that swaps the content area between tab fragments. A tab id
 * selected in MainViewModel is looked up in contentDataMap, whose factory builds a new fragment.
 * Before the swap, the outgoing fragment's state is saved into fragmentStates under its tag and
 * reapplied when that tag returns. The map itself survives recreation through onSaveInstanceState
 * and onCreate. On the first view creation it may also offer, or perform, a restore of a saved
 * router destination.
 */
package com.evrovik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.project.CreateProjectFragment
import com.evrovik.agile.project.ProjectsFragment
import com.evrovik.base.model.data.Application
import com.evrovik.base.router.RestoreDestinationStrategy
import com.evrovik.base.router.getRestoreDestinationStrategy
import com.evrovik.base.router.getSavedRouterDestination
import com.evrovik.base.router.restoreDestination
import com.evrovik.base.router.saveCurrentDestination
import com.evrovik.base.tools.FragmentStates
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.expandTouchArea
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.databinding.FragmentMainBinding
import com.evrovik.discuss.DiscussFragment
import com.evrovik.notification.NotificationFragment
import com.evrovik.ship.product.ProductsFragment
import com.evrovik.wiki.WikiFragment
import com.evrovik.workbench.WorkbenchFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class MainFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentMainBinding::class.java, null)

    /**
     * Both view models are scoped to the activity, so the selected tab and the restore flag
     * outlive this fragment's view and instance.
     */
    private val viewModel by activityViewModels<MainViewModel>()
    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    // 底部每个Tab的内容
    private val contentDataMap = mapOf(
        R.id.tab_project to ContentData(stringRes(R.string.tab_agile)) {
            // The project tab's floating button depends on width: above 600dp it shows
            // CreateProjectFragment as a dialog in the child manager, while at exactly 600dp or
            // below it navigates to a full screen.
            ProjectsFragment().also { f ->
                f.onFloatingButtonClick = {
                    if (f.requireContext().resources.configuration.screenWidthDp > 600) {
                        // 平板添加项目弹窗
                        CreateProjectFragment().show(f.childFragmentManager, null)
                    } else {
                        // 手机跳转页面添加项目
                        findCurrentDestinationSetExitAnimation(f)
                        // The clicked view is paired with the transition name
                        // shared_element_container so it can act as the shared element of the
                        // navigation.
                        val extras = FragmentNavigatorExtras(it to "shared_element_container")
                        f.findNavController().navigate(R.id.action_mainFragment_to_createProjectFragment, null, null, extras)
                    }
                }
            }
        },
        R.id.tab_wiki to ContentData(stringRes(R.string.tab_wiki)) {
            // Unlike the project tab, the wiki tab always navigates, whatever the screen width.
            WikiFragment().also { f ->
                f.onFloatingButtonClick = {
                    findCurrentDestinationSetExitAnimation(f)
                    val extras = FragmentNavigatorExtras(it to "shared_element_container")
                    f.findNavController().navigate(R.id.action_mainFragment_to_createSpaceFragment, null, null, extras)
                }
            }
        },
        R.id.tab_ship to ContentData(stringRes(R.string.tab_ship)) { ProductsFragment() },
        R.id.tab_dashboard to ContentData(stringRes(R.string.tab_workbench)) { WorkbenchFragment() },
        R.id.tab_notification to ContentData(stringRes(R.string.tab_notification)) { NotificationFragment() },
        R.id.tab_discuss to ContentData(stringRes(R.string.tab_discuss)) {
            // This tab passes an empty Bundle as navigation arguments, where the other tabs pass
            // null.
            DiscussFragment().also { f ->
                f.setOnFloatingButtonClick { view ->
                    findCurrentDestinationSetExitAnimation(f)
                    val extras = FragmentNavigatorExtras(view to "shared_element_container")
                    f.findNavController()
                        .navigate(R.id.action_mainFragment_to_createPostFragment, Bundle(), null, extras)
                }
            }
        }
    )

    // 底部每个Tab内容的缓存 state
    private val fragmentStates: MutableMap<String, Fragment.SavedState?> = mutableMapOf()

    /**
     * Sets the Z-axis shared transitions and refills fragmentStates from the saved bundle. A
     * missing bundle or a null states map leaves the cache empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // The key must match the one written in onSaveInstanceState.
        savedInstanceState?.getParcelable<FragmentStates>("fragmentStates")?.let {
            it.states?.forEach { (k, s) -> fragmentStates[k] = s }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only tabs that were switched away from are in the map; the state of the tab shown now is
        // not added here.
        outState.putParcelable("fragmentStates", FragmentStates(fragmentStates))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each bar gets insets on the side it touches. The bottom bar and the rail are nullable
        // because a layout variant contains only one of them.
        binding.run {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            contentLayout.applySystemBars(EdgeToEdge.MARGIN_RIGHT)
            navigationView.applySystemBars(EdgeToEdge.PADDING_LEFT)
            bottomNavigationView?.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            navigationRail?.run {
                applySystemBars(EdgeToEdge.PADDING_LEFT)
                headerView?.applySystemBars(EdgeToEdge.PADDING_TOP)
            }

            // Removing the state list animator stops the app bar from animating its elevation.
            appBar.stateListAnimator = null
        }
        return binding.root
    }

    /**
     * Prefers the layout's own avatar view, then the rail header if it is an AvatarView, otherwise
     * null.
     */
    private val avatarView: AvatarView?
        get() = binding.avatarView ?: binding.navigationRail?.headerView.takeIf { it is AvatarView } as? AvatarView

    /**
     * Only one of the two exists in a given layout; the TabHelper call below asserts with !! that
     * one is present.
     */
    private val navigationBarView: NavigationBarView?
        get() = binding.bottomNavigationView ?: binding.navigationRail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits for the first pre-draw so it animates views that have already
        // been laid out.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }

        avatarView?.apply {
            setOnClickListener { this@MainFragment.binding.drawerLayout.open() }
            expandTouchArea(dp(8), dp(8), dp(8), dp(8))
        }

        // TabHelper is initialised before the observers below, with the navigation bar and the
        // drop menu views it needs.
        TabHelper(
            this, // 宿主
            navigationBarView!!, // bottomNavigationView(手机/小屏幕) 或者 navigationRail(平板)
            binding.dropMenu, // 展开菜单的menu
            binding.dropMenuSpace, // 展开菜单的space
            binding.dropMenuContent, // 展开菜单的content
            binding.dropMenuContentLayout // 展开菜单的content的外层layout
        ).init()

        // 未选中Tab时默认显示第一个Tab
        viewModel.run {
            // If no tab is selected yet, the first tab in the set is posted as the selection. An
            // empty set leaves the selection null, so no content is shown.
            fullTabs.observe(viewLifecycleOwner) { set ->
                if (viewModel.selectedBottomItemId.value == null) {
                    if (set.isNotEmpty()) {
                        selectedBottomItemId.postValue(set.toList()[0].menuId)
                    }
                }
            }

            // 切换Tab的时候切换显示内容
            selectedBottomItemId.observe(viewLifecycleOwner) { itemId ->
                val application = when (itemId) {
                    R.id.tab_project -> Application.AGILE.key
                    R.id.tab_wiki -> Application.WIKI.key
                    R.id.tab_ship -> Application.SHIP.key
                    // 工作台和通知使用固定key
                    R.id.tab_dashboard -> -4
                    R.id.tab_notification -> -2
                    R.id.tab_discuss -> Application.DISCUSS.key
                    else -> Application.AGILE.key
                }
                // Unknown ids fall back to the AGILE key, so the watermark is always posted, even
                // for ids missing from contentDataMap.
                activityViewModel.watermarkApplication.postValue(application)

                // An id with no entry in contentDataMap changes only the watermark; the content
                // and title stay as they are.
                contentDataMap[itemId]?.let {
                    val fragmentManager = childFragmentManager
                    // The labelled run allows an early exit when the selected tab is already
                    // shown: the toolbar is reconfigured and no new fragment is built.
                    run switchContent@{
                        val currentFragment = fragmentManager.findFragmentById(R.id.container_view)
                        currentFragment?.let { f ->
                            val oldTag = f.tag
                            if (oldTag != null) {
                                if (oldTag == it.tag) {
                                    reconfigureToolbar(f)
                                    return@switchContent
                                } else {
                                    // For example, switching project, then wiki, then project
                                    // stores the project tab's state here and hands it to a
                                    // freshly built ProjectsFragment on return.
                                    fragmentStates[oldTag] = fragmentManager.saveFragmentInstanceState(f)
                                }
                            }

                            // The exit transition is set only on a fragment that is actually being
                            // replaced.
                            f.exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
                        }

                        fragmentManager.beginTransaction().run {
                            // Each switch builds a new instance. The initial state must be set
                            // before it is added, and it is null for a tab not yet visited, so
                            // that tab starts fresh.
                            val f = it.fragment()
                            f.setInitialSavedState(fragmentStates[it.tag])
                            f.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
                            // The toolbar is reconfigured from the incoming fragment before the
                            // transaction commits.
                            reconfigureToolbar(f)

                            replace(R.id.container_view, f, it.tag)
                            // commitNow applies the swap at once, so the next selection's
                            // findFragmentById already sees this fragment and its tag.
                            commitNow()
                        }
                    }
                    // The title equals the tag and is also set on the early-exit path.
                    binding.title.text = it.tag
                }
            }
        }

        activityViewModel.me.observe(viewLifecycleOwner) { me ->
            avatarView?.displayContent(me?.displayName, me?.avatar)
        }

        // 角标显示
        viewModel.unreadNotificationNumber.observe(viewLifecycleOwner) { num ->
            val tab = binding.bottomNavigationView?.getOrCreateBadge(R.id.tab_notification)
                ?: binding.navigationRail?.getOrCreateBadge(R.id.tab_notification)
            // The badge is red and shows the count only when it is above zero; zero or negative
            // hides it. The bottom bar's badge is preferred over the rail's.
            tab?.run {
                backgroundColor = colorRes(R.color.red)
                if (num > 0) {
                    isVisible = true
                    number = num
                } else {
                    isVisible = false
                }
            }
        }

        // 带有重启标记时忽略destination恢复逻辑
        val shouldRestart = activity?.intent?.hasExtra("com.evrovik.MainActivity.restart") == true

        // A restore is attempted only when nothing was tried yet for this activity view model, a
        // destination was saved, and the restart extra is absent.
        val destination = getSavedRouterDestination()
        if (!activityViewModel.hasTryRestoreDestination && destination != null && !shouldRestart) {
            // runBlocking blocks the main thread until the preference flow yields its first value;
            // null selects the strategy at ordinal 0.
            val strategy = runBlocking {
                RestoreDestinationStrategy.values()[getRestoreDestinationStrategy().first() ?: 0]
            }
            when (strategy) {
                // The Snackbar offers a restore action. Whenever it is dismissed, whether or not
                // the action was used, saveCurrentDestination(null) is called.
                RestoreDestinationStrategy.ASK -> {
                    Snackbar
                        .make(
                            binding.containerViewWrapper ?: binding.containerView,
                            stringRes(R.string.last_viewed_page_toast, destination.name),
                            Snackbar.LENGTH_LONG
                        )
                        .setAction(stringRes(R.string.restore)) {
                            restoreDestination()
                        }
                        .addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                saveCurrentDestination(null)
                            }
                        })
                        .show()
                }
                // The restore is posted to the view's queue so it runs after onViewCreated
                // returns, then the saved destination is cleared and a toast confirms it.
                RestoreDestinationStrategy.AUTO -> {
                    view.post {
                        restoreDestination()
                        saveCurrentDestination(null)
                        toast(stringRes(R.string.has_restore_destination))
                    }
                }
                else -> {}
            }
        }
        // The flag is set even when nothing was restored, so recreated views skip this block.
        activityViewModel.hasTryRestoreDestination = true
    }

    // 重新配置Toolbar
    private fun reconfigureToolbar(fragment: Fragment) {
        (fragment as? ReconfigureToolbarInterface)?.run {
            // A false result clears the toolbar menu so the previous tab's items do not remain,
            // while the app bar is reconfigured either way.
            val result = reconfigureToolbar(binding.toolbar)
            reconfigureAppbar(binding.appBar)
            if (!result) binding.toolbar.menu.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        // The unread count is refreshed each time the fragment starts, which feeds the
        // notification badge observer.
        viewModel.updateUnread()
    }

    // 底部每个Tab内容的类型，tag同时用作标题和Fragment的tag，fragment用于创建内容
    private class ContentData<out T>(val tag: String, val fragment: () -> T) where T : Fragment, T : ReconfigureToolbarInterface
}
