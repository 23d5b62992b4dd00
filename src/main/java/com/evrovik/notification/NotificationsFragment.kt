/*
 * Shows the notifications screen as a pager, with one content page per notification content type.
 * The screen's view model is built through a factory that hands it the activity-scoped
 * MainViewModel. Once the view exists, the app bar is shown and the toolbar is titled and inset
 * around the system bars.
 */
package com.evrovik.notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment

class NotificationsFragment : PagerFragment<NotificationsViewModel>() {

    /**
     * Built on first access; ViewModelProvider keeps one instance per fragment, so the factory
     * only runs when none is stored yet.
     */
    override val viewModel: NotificationsViewModel by lazy {
        val activityViewModel: MainViewModel by activityViewModels()
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always returns NotificationsViewModel, so it is
            // only valid for that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NotificationsViewModel(activityViewModel) as T
        }).get(NotificationsViewModel::class.java)
    }

    // Each filter tab is a content page of its type.
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        NotificationsContentFragment.newInstance(it.key as NotificationsContentType)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forward is true for enter and exit and false for return and reenter, so pages slide the
        // way navigation moves.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager's binding follows the view's lifecycle, so it is set up once the view exists.
        pagerBinding.apply {
            appBarLayout.visible()
            // The top margin keeps the toolbar below the status bar, while the root only takes
            // side margins.
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            root.applySystemBars(EdgeToEdge.MARGIN_LEFT, EdgeToEdge.MARGIN_RIGHT)
        }

        pagerBinding.toolbar.run {
            init()
            title = stringRes(R.string.notification_center)
        }
    }
}
