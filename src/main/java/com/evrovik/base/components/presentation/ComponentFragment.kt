/*
 * Base fragment for one component screen that shows a single selected presentation and a drop menu
 * for switching between presentations. It reads its Component from the arguments built by
 * newArguments and must be a child of a PresentationScaffold, which supplies the toolbar and
 * receives the selected presentation name. Subclasses supply the view model and draw content in
 * switchPresentation and clearContent, while this class observes the view model's presentation
 * list and selection and rebuilds the menu. Two animators slide the menu content in and out over a
 * fading scrim, each cancelling the other before it starts.
 */
package com.evrovik.base.components.presentation

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentComponentBinding
import com.evrovik.base.databinding.ItemDropMenuPresentationBinding
import com.evrovik.base.tools.FragmentStatesHelper
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.ReconfigureToolbarInterface

abstract class ComponentFragment : Fragment(), ReconfigureToolbarInterface {

    companion object {
        /**
         * Bundle key shared by newArguments for writing and by component for reading back.
         */
        private const val COMPONENT = "ComponentFragment.component"

        /**
         * Subclass instances need these arguments; without them the first access to component
         * throws.
         */
        fun newArguments(component: Component): Bundle {
            return Bundle().apply {
                putParcelable(COMPONENT, component)
            }
        }
    }

    /**
     * onCreateView returns this binding's root, so the layout comes from this property rather than
     * from the inflater passed in.
     */
    val binding: FragmentComponentBinding by FragmentViewBindingProperty(
        FragmentComponentBinding::class.java, null
    )

    /**
     * Resolved once on first access; it throws when there are no arguments or no Component under
     * COMPONENT.
     */
    val component: Component by lazy {
        arguments?.getParcelable<Component>(COMPONENT) ?: run {
            throw Exception()
        }
    }

    /**
     * Evaluated on every access; it throws unless the parent fragment is a PresentationScaffold.
     */
    val presentationScaffold: PresentationScaffold
        get() = parentFragment as? PresentationScaffold ?: throw Exception()

    abstract val viewModel: ComponentViewModel

    val fragmentStatesHelper = FragmentStatesHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores saved content fragment states before any views are created.
        fragmentStatesHelper.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the content fragment states into the same outState so that onCreate can restore
        // them.
        fragmentStatesHelper.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dropMenuSpace.setOnClickListener { closeDropMenu() }
        // The content switches only when selectedId matches an entry in the list; an unmatched or
        // null id leaves the content and the scaffold name unchanged, but the menu is still
        // rebuilt, with no tick shown.
        viewModel.presentationsWithSelected.observe(viewLifecycleOwner) { (presentations, selectedId) ->
            val presentation = presentations.find { it.id == selectedId }
            if (presentation != null) {
                switchPresentation(presentation)
                presentationScaffold.viewModel.selectedPresentationName.postValue(presentation.name)
            }
            loadDropMenu(presentations, selectedId)
        }
        // Only an empty list is handled here; it clears the content and the scaffold name, and
        // non-empty lists are left to the observer above.
        viewModel.presentations.observe(viewLifecycleOwner) { presentations ->
            if (presentations.isEmpty()) {
                clearContent()
                presentationScaffold.viewModel.selectedPresentationName.postValue(null)
                loadDropMenu(presentations, null)
            }
        }
    }

    abstract fun switchPresentation(presentation: Presentation)
    abstract fun clearContent()

    /**
     * Rebuilds the menu from scratch on each call, with one row per presentation and the tick
     * visible only on the row whose id equals selectedPresentationId.
     */
    open fun loadDropMenu(presentations: List<Presentation>, selectedPresentationId: String?) {
        binding.dropMenuContentLayout.removeAllViews()
        presentations.forEach { presentation ->
            val itemBinding = ItemDropMenuPresentationBinding.bind(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.item_drop_menu_presentation,
                    binding.dropMenuContentLayout, false
                )
            )
            itemBinding.title.text = presentation.name
            val selectImage = itemBinding.selectImage
            if (presentation.id == selectedPresentationId) {
                selectImage.visible()
            } else {
                selectImage.gone()
            }
            // The tick moves in the existing views straight away; the observer later rebuilds the
            // menu once the view model reports the saved selection.
            itemBinding.root.setOnClickListener {
                binding.dropMenuContentLayout.children.forEach { view ->
                    view.findViewById<View>(R.id.select_image)?.gone()
                }
                itemBinding.root.findViewById<View>(R.id.select_image)?.visible()
                onDropMenuItemClick(presentation)
            }
            binding.dropMenuContentLayout.addView(itemBinding.root)
        }
    }

    open fun onDropMenuItemClick(presentation: Presentation) {
        viewModel.saveSelectedPresentationId(presentation.id)
        closeDropMenu()
    }
    /**
     * Starts closing the menu only when it is showing.
     */
    open fun onComponentUnselected() {
        if(binding.dropMenu.visibility == View.VISIBLE) {
            closeDropMenu()
        }
    }

    /**
     * Toggles the menu only when presentations exist; a closed menu is INVISIBLE and opens again,
     * and a GONE menu is left alone.
     */
    open fun onComponentReselected() {
        if(!viewModel.presentations.value.isNullOrEmpty()) {
            when(binding.dropMenu.visibility) {
                View.VISIBLE -> closeDropMenu()
                View.INVISIBLE -> openDropMenu()
                else -> {}
            }
        }
    }
    fun getCurrentContentFragment(): Fragment? {
        // Returns null when no fragment sits in the content container.
        return childFragmentManager.findFragmentById(binding.contentContainer.id)
    }

    /**
     * Null or untagged fragments are skipped, and any exception from saving the state is printed
     * instead of being thrown.
     */
    fun saveContentFragmentState(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        val tag = fragment.tag
        if (tag != null) {
            try {
                val fragmentState = childFragmentManager.saveFragmentInstanceState(fragment)
                fragmentStatesHelper.fragmentStates[tag] = fragmentState
            } catch (e: Exception) {
                println(e.message.toString())
            }
        }
    }

    private val dropMenu: ConstraintLayout
        get() = binding.dropMenu

    private val dropMenuContent: View
        get() = binding.dropMenu.findViewById(R.id.dropMenuContent)

    val toolbar: Toolbar
        get() = presentationScaffold.toolbar

    private val dropMenuDuration = 300L

    /**
     * Runs from 0 to 1 and makes the menu visible when it starts, then slides the content down
     * into place.
     */
    private val dropMenuOpenAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
        duration = dropMenuDuration
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                dropMenu.visible()
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        addUpdateListener {
            val animatedValue = it.animatedValue as Float
            // With a height of 400, the value 0 gives -400, fully above, 0.5 gives -200 and 1
            // gives 0; the scrim alpha rises from 0 to 125 at the same time.
            dropMenuContent.translationY = -(1F - animatedValue) * dropMenuContent.height
            dropMenu.background = ColorDrawable(Color.argb((125 * animatedValue).toInt(), 0, 0, 0))
        }
    }

    private val dropMenuCloseAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
        duration = dropMenuDuration
        // Closing starts from wherever the content currently is, e.g. mid-way through an open animation
        var primaryTranslateY = 0F
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Records where the content is at the moment closing begins.
                primaryTranslateY = dropMenuContent.translationY
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {


            }
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Hides the menu as INVISIBLE rather than GONE, which is the state
                // onComponentReselected reopens from.
                dropMenu.invisible()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        addUpdateListener {
            val animatedValue = it.animatedValue as Float
            // The value 1 keeps the starting offset, and 0 reaches -height. With a start of -100
            // and a height of 400, the value 0.5 gives -100 - 0.5 * 300 = -250.
            dropMenuContent.translationY =
                primaryTranslateY - (1F - animatedValue) * (dropMenuContent.height + primaryTranslateY)
            dropMenu.background = ColorDrawable(Color.argb((125 * animatedValue).toInt(), 0, 0, 0))
        }
    }

    /**
     * Cancels any close first, so the two animators never drive the views together; opening always
     * restarts from fully hidden, wherever the content is.
     */
    private fun openDropMenu() {
        if (dropMenuCloseAnimator.isRunning) {
            dropMenuCloseAnimator.cancel()
        }
        dropMenuOpenAnimator.start()
    }

    /**
     * Cancels any open first; closing then continues from the current offset that the close
     * animator records.
     */
    private fun closeDropMenu() {
        if (dropMenuOpenAnimator.isRunning) {
            dropMenuOpenAnimator.cancel()
        }
        dropMenuCloseAnimator.start()
    }
}
