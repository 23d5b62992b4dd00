/*
 * Shows one version's work items in a fragment under a toolbar whose title tracks the version's
 * stored name. The version id arrives as an intent extra written by newBundle. The activity passes
 * that id to the enter transition and to the shared view model, which publishes the title.
 */
package com.evrovik.agile.version

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ActivityVersionBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.setContainerEnterElementAnimation

class VersionActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityVersionBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            root.applySystemBars(EdgeToEdge.MARGIN_LEFT, EdgeToEdge.MARGIN_RIGHT)
        }
    }

    /**
     * A missing extra gives an empty id, and that empty id is still passed to the transition and
     * the view model.
     */
    val versionId by lazy { intent.getStringExtra(VERSION_ID) ?: "" }

    private val versionWorkItemsFragment by lazy { VersionWorkItemsFragment() }
    /**
     * The custom factory is needed because the view model takes the id in its constructor. The
     * provider reuses an existing instance, so the factory only runs when none exists yet.
     */
    private val sharedViewModel: VersionSharedViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VersionSharedViewModel(versionId) as T
        }).get(VersionSharedViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContainerEnterElementAnimation(versionId)
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(binding.root)

        binding.toolbar.init { finishAfterTransition() }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_container, versionWorkItemsFragment)
        }.commit()

        sharedViewModel.versionTitle.observe(this) { binding.toolbar.title = it }
    }

    companion object {

        private const val VERSION_ID = "versionId"

        /**
         * Callers put this bundle in the launching intent's extras so that versionId can read it
         * back under the same key.
         */
        fun newBundle(versionId: String): Bundle {
            return Bundle().apply {
                putString(VERSION_ID, versionId)
            }
        }
    }
}
