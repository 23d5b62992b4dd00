/*
 * Shows a dialog fragment by morphing a source view into its content with a
 * MaterialContainerTransform, and morphs it back when the fragment's exit animation starts. show
 * records the source view and its transition name, onCreateView asks the subclass for the target
 * view, and onViewCreated runs the opening transform. onCreateAnimator runs the reverse transform,
 * finding the source again by transition name when recreation has lost it. Every transform comes
 * from onCreateTransition, whose listener also runs a callback queued by dismiss(next), either
 * when the transition starts or when it ends.
 */
package com.evrovik.base.widgets.dialog

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.transition.PatternPathMotion
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible

@Suppress("UNCHECKED_CAST")
abstract class ContainerTransformDialogFragment : SameWindowDialogFragment() {
    protected var fromView: View? = null
    /**
     * Saved in onSaveInstanceState so that, after recreation, findFromView can locate the source
     * view again by this name.
     */
    private var fromViewTransitionName: String? = null

    protected var targetView: View? = null
    /**
     * Queued by dismiss(next) and run by the transition listener; performDismissNextAfterFinished
     * decides whether it runs at transition start or at transition end.
     */
    private var onDismissNext: (() -> Unit)? = null
    private var performDismissNextAfterFinished = false
    /**
     * When true, the transition listener resets the source view's alpha to 1 as a transition
     * starts.
     */
    protected var holdFromView = true

    open fun show(
        from: Fragment,
        fromView: View,
        tag: String? = null,
        holdFromView: Boolean = true
    ) {
        this.fromView = fromView
        this.holdFromView = holdFromView
        // Captured now because the view itself is not kept across recreation, while this name is
        // saved.
        this.fromViewTransitionName = fromView.transitionName
        super.show(from, tag, false)
    }

    open fun show(
        fromView: View,
        tag: String? = null,
        holdFromView: Boolean = true
    ) {
        // findFragment throws IllegalStateException when fromView does not belong to a fragment.
        show(fromView.findFragment(), fromView, tag, holdFromView)
    }

    /**
     * The callback is stored rather than run, and fires from the listener of a transition built by
     * onCreateTransition: at that transition's start when nextAfterFinished is false, otherwise at
     * its end.
     */
    open fun dismiss(nextAfterFinished: Boolean = false, next: () -> Unit) {
        performDismissNextAfterFinished = nextAfterFinished
        onDismissNext = next
        dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(HOLD_FROM_VIEW, holdFromView)
        outState.putString(FROM_VIEW_TRANSITION_NAME, fromViewTransitionName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // State is read back before super.onCreateView so that later steps, such as the exit
        // transform, see the restored values.
        if (savedInstanceState != null) {
            holdFromView = savedInstanceState.getBoolean(HOLD_FROM_VIEW)
            fromViewTransitionName = savedInstanceState.getString(FROM_VIEW_TRANSITION_NAME)
        }
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The subclass content is taken as the first child of the content layout; the !! throws if
        // that layout has no children.
        val constView =
            view.findViewById<ViewGroup>(com.evrovik.base.R.id.same_window_dialog_content_layout)
                .getChildAt(0)!!
        targetView = findTargetView(constView)
        return view
    }

    abstract override fun onCreateContentView(parent: ViewGroup): View

    open fun onCreateTransition(
        start: View?,
        end: View?,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ): MaterialContainerTransform {
        return MaterialContainerTransform().apply {
            // Replaces Transition's private listener list by reflection with a ReverseArrayList,
            // so each listener added later, including the one below, is placed ahead of those
            // added before it.
            val field = Transition::class.java.getDeclaredField("mListeners")
            field.isAccessible = true
            field.set(this, ReverseArrayList<Transition.TransitionListener>())
            startView = start
            endView = end
            end?.let {
                addTarget(it)
            }
            // The transform is drawn on the parent of this fragment's root view when that parent
            // is a ViewGroup; otherwise drawingViewId keeps the library's setting.
            val viewId = (view?.parent as? ViewGroup)?.id
            viewId?.let {
                drawingViewId = it
            }
            startElevation = dp(2).toFloat()
            // The fade between the two views happens only between 40% and 60% of the transition's
            // progress.
            fadeProgressThresholds = MaterialContainerTransform.ProgressThresholds(0.4f, 0.6f)
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS
            // Both ends use the same corners of cornerSize, so the outline keeps its rounding
            // throughout the morph.
            val shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setAllCornerSizes(AbsoluteCornerSize(cornerSize))
                .build()
            startShapeAppearanceModel = shapeAppearanceModel
            endShapeAppearanceModel = shapeAppearanceModel
            setPathMotion(PatternPathMotion())
            this.scrimColor = Color.TRANSPARENT
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    if (holdFromView) {
                        fromView?.alpha = 1f
                    }
                    onStart?.invoke()
                    // Clearing after the call makes the queued callback run at most once, even if
                    // later transitions use this listener.
                    if (!performDismissNextAfterFinished) {
                        onDismissNext?.invoke()
                        onDismissNext = null
                    }
                }

                override fun onTransitionEnd(transition: Transition) {
                    onEnd?.invoke()
                    if (performDismissNextAfterFinished) {
                        onDismissNext?.invoke()
                        onDismissNext = null
                    }
                }
            })
        }
    }

    protected fun transform(
        start: View?,
        end: View?,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // The transition is scoped to the activity's content view; when the fragment has no
        // activity, nothing starts and neither onStart nor onEnd runs.
        val transform = onCreateTransition(start, end, onStart, onEnd)
        (activity?.findViewById<ViewGroup>(android.R.id.content))?.let {
            TransitionManager.beginDelayedTransition(it, transform)
        }
    }

    abstract fun findTargetView(contentView: View): View?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens from the source view to the target; onShown runs when that transition ends.
        transform(fromView, targetView) {
            onShown()
        }
        // Made visible after beginDelayedTransition has captured the start state, so the change is
        // part of the transition.
        targetView?.visible()
    }

    open fun onShown() {

    }

    /**
     * Only exit animators get the listener, which starts the reverse transform as the exit
     * animation begins; if super returns null, none of this runs.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)?.apply {
            if (!enter) {
                this.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // After recreation fromView is null, so it is searched for by its saved
                        // transition name under the parent of this fragment's view.
                        if (fromView == null && fromViewTransitionName != null) {
                            fromView =
                                (view?.parent as? ViewGroup)?.let { findFromView(it) }
                        }
                        // Reverse direction: the target is the start and the source the end, and
                        // the target is hidden so the transition animates it away.
                        targetView?.let { start ->
                            fromView?.let { end ->
                                transform(start, end)
                                targetView?.gone()
                            }
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view whose transitionName equals the
     * saved name, or null if none matches.
     */
    protected fun findFromView(viewGroup: ViewGroup): View? {
        return viewGroup.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child.transitionName == fromViewTransitionName) {
                    return@let child
                }
                if (child is ViewGroup) {
                    val view = findFromView(child)
                    if (view != null) {
                        return@let view
                    }
                }
            }
            return@let null
        }
    }

    /**
     * Cleared so the fragment keeps no views from a destroyed hierarchy; onCreateView sets
     * targetView again and show sets fromView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fromView = null
        targetView = null
    }

    /**
     * Corner radius for both ends of every transform, 8dp unless a subclass overrides it.
     */
    open val cornerSize: Float
        get() = dp(8).toFloat()

    companion object {
        private const val HOLD_FROM_VIEW =
            "com.evrovik.base.widgets.dialog.ContainerTransformDialogFragment.HoldFromView"
        private const val FROM_VIEW_TRANSITION_NAME =
            "com.evrovik.base.widgets.dialog.ContainerTransformDialogFragment.fromViewTransitionName"
    }
}
