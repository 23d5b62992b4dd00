/*
 * Shows a work item's detail screen and tells its view model once the screen's entry animation has
 * finished. The work item id from the launching intent is passed to the enter-animation setup. A
 * shared-element transition reports its end through a listener. If no shared-element transition
 * started, the window's own enter-animation callback reports the end instead, and the flag between
 * them decides which one fires.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.evrovik.agile.databinding.ActivityWorkItemDetailBinding
import com.evrovik.base.tools.setContainerEnterElementAnimation

class WorkItemDetailActivity : AppCompatActivity() {

    companion object {
        private const val WORK_ITEM_ID = "workItemId"
        private const val HAS_SHARED_ELEMENT = "hasSharedElement"
        /**
         * Builds the launch extras; onCreate reads the id back from the intent under the same key.
         */
        fun newBundle(workItemId: String, hasSharedElement: Boolean = false): Bundle {
            return Bundle().apply {
                putString(WORK_ITEM_ID, workItemId)
                putBoolean(HAS_SHARED_ELEMENT, hasSharedElement)
            }
        }
    }

    /**
     * Null when the launching intent carries no id.
     */
    private val workItemId: String? by lazy {
        intent.getStringExtra(WORK_ITEM_ID)
    }

    private val binding by lazy {
        ActivityWorkItemDetailBinding.inflate(layoutInflater)
    }

    private val viewModel: WorkItemDetailActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContainerEnterElementAnimation(this, workItemId.orEmpty())
        // Registered before super.onCreate and setContentView, so it is in place before the
        // window's enter transition can run.
        window.sharedElementEnterTransition.addListener(object : android.transition.Transition.TransitionListener {
            override fun onTransitionStart(transition: android.transition.Transition) {
                hasSharedElementTransition = true
            }

            override fun onTransitionEnd(transition: android.transition.Transition) {
                viewModel.transitionEnd()
            }

            override fun onTransitionCancel(transition: android.transition.Transition) {}

            override fun onTransitionPause(transition: android.transition.Transition) {}

            override fun onTransitionResume(transition: android.transition.Transition) {}
        })
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)
        println("configuration: ${resources.configuration}")
    }

    /**
     * Set only when a shared-element transition starts, so that onEnterAnimationComplete does not
     * report the end a second time.
     */
    private var hasSharedElementTransition = false
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (!hasSharedElementTransition) {
            viewModel.transitionEnd()
        }
    }

}
