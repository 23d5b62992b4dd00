/*
 * Hosts the sprint screen. It inflates the layout with edge-to-edge insets, puts the work-items
 * fragment in the content container and sets the toolbar title from a view model scoped to this
 * activity. The sprint id comes from the intent extra written by newBundle and keys both the enter
 * animation and the view model.
 */
package com.evrovik.agile.sprint

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ActivitySprintBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.setContainerEnterElementAnimation

class SprintActivity: AppCompatActivity() {

    private val binding by lazy {
        ActivitySprintBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            root.applySystemBars(EdgeToEdge.MARGIN_LEFT or EdgeToEdge.MARGIN_RIGHT)
        }
    }

    private val sprintId by lazy {
        // A missing extra falls back to an empty string, so the id is never null.
        intent.getStringExtra(SPRINT_ID) ?: ""
    }

    private val sprintWorkItemsFragment by lazy { SprintWorkItemsFragment() }

    // Scoped to this activity; the factory builds the model for the current sprint
    private val sharedViewModel by lazy {
        // The factory ignores modelClass and returns SprintSharedViewModel. The provider calls it
        // only when this activity has no stored model yet.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintSharedViewModel(sprintId) as T
        }).get(SprintSharedViewModel::class.java)
    }

    companion object {
        private const val SPRINT_ID = "sprintId"

        fun newBundle(sprintId: String): Bundle {
            return Bundle().apply {
                putString(SPRINT_ID, sprintId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is keyed by the sprint id.
        setContainerEnterElementAnimation(sprintId)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)
        // finishAfterTransition lets the exit run the activity's transition in reverse.
        binding.toolbar.init { finishAfterTransition() }

        supportFragmentManager.beginTransaction().apply {
            // replace removes any fragment already in the container.
            replace(R.id.content_container, sprintWorkItemsFragment)
            commit()
        }

        // The observer follows this activity's lifecycle. The title changes only once the database
        // lookup emits.
        sharedViewModel.sprintTitle.observe(this) {
            binding.toolbar.title = it
        }
    }
}
