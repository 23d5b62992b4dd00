/*
 * Hosts the discuss tab as a PresentationScaffold. It gives the scaffold its toolbar, chip group,
 * scroll view and container, and maps component ids to the discussions or topics fragments. The
 * floating action button forwards taps to a handler that other code installs with
 * setOnFloatingButtonClick.
 */
package com.evrovik.discuss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.discuss.databinding.FragmentDiscussBinding

/**
 * These component ids are matched in createComponentFragment; any other id yields no fragment.
 */
const val COMPONENT_DISCUSS = "main_discuss"
const val COMPONENT_TOPICS = "main_topics"

/**
 * The discuss tab: a presentation scaffold whose components are the discussions and the topics.
 */
class DiscussFragment : PresentationScaffold(), ReconfigureToolbarInterface {

    private val binding by FragmentViewBindingProperty(FragmentDiscussBinding::class.java, null)

    override val toolbar: Toolbar get() = binding.toolbar
    override val chipGroup: ChipGroup get() = binding.chipGroup
    override val chipGroupHorizontalScrollView: HorizontalScrollView
        get() = binding.chipGroupScrollview
    override val componentFragmentContainer: FrameLayout get() = binding.componentContainer

    override val viewModel: DiscussViewModel by viewModels()

    /**
     * Starts as a no-op, so taps before a handler is set do nothing.
     */
    private var onFloatingButtonClick: (FloatingActionButton) -> Unit = {}

    fun setOnFloatingButtonClick(onClick: (FloatingActionButton) -> Unit) {
        onFloatingButtonClick = onClick
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.floatingActionButton.setOnClickListener {
            // The handler is read on each tap, so one set after the view exists still takes
            // effect.
            onFloatingButtonClick(binding.floatingActionButton)
        }
        return binding.root
    }

    /**
     * Returns null for any id other than the two constants.
     */
    override fun createComponentFragment(component: Component): ComponentFragment? =
        when (component.id) {
            COMPONENT_DISCUSS -> DiscussionsComponentFragment()
            COMPONENT_TOPICS -> TopicsComponentFragment()
            else -> null
        }
}
