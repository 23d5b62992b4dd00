package com.evrovik.base.window

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.appNavGraph
import com.evrovik.base.BaseActivity
import com.evrovik.base.R
import com.evrovik.base.router.RouterFragment

/**
 * A screen of the app in its own window (an adjacent task), opened at a deep link.
 */
class WindowActivity : BaseActivity() {

    private val viewModel by viewModels<WindowActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // RouterFragment opens the deep link it finds in the intent's data.
        if (intent.data == null) {
            intent.data = intent.getParcelableExtra(DEEP_LINK)
        }
        super.onCreate(savedInstanceState)
        // Created with the activity, so clearing it balances the window counter.
        viewModel
        val container = FragmentContainerView(this).apply { id = R.id.navHostFragment }
        setContentView(container)
        if (savedInstanceState == null) {
            val host = RouterFragment().apply {
                arguments = NavHostFragment.create(appNavGraph).arguments
            }
            supportFragmentManager.beginTransaction()
                .replace(container.id, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    companion object {
        private const val DEEP_LINK = "com.evrovik.base.window.WindowActivity.deepLink"

        fun newBundle(deepLink: Uri) = Bundle().apply {
            putParcelable(DEEP_LINK, deepLink)
        }
    }
}
