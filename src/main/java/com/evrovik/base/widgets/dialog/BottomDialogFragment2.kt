/*
 * Hosts a subclass's content inside a bottom sheet shown in a same-window dialog. It expands the
 * sheet when the view is first drawn and dismisses the dialog when the sheet collapses or hides.
 * onCreateContentView puts the subclass view into the shared binding's contentLayout. The lazily
 * built BottomSheetBehavior records every state change in cachedBottomBehaviorState, which is
 * saved to the bundle and applied again in onViewCreated. On a close transition, the sheet is
 * hidden as soon as the exit animator starts.
 */
package com.evrovik.base.widgets.dialog

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentBottomDialogBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.lifecycleLazy

abstract class BottomDialogFragment2 : SameWindowDialogFragment() {

    /**
     * True when the current width is at least 600dp. With no context the width falls back to 0, so
     * the result is false.
     */
    val isLand: Boolean
        get() {
            val screenWidthDp = context?.resources?.configuration?.screenWidthDp ?: 0
            return screenWidthDp >= 600
        }

    protected val bottomDialogBinding: FragmentBottomDialogBinding by FragmentViewBindingProperty(FragmentBottomDialogBinding::class.java, null)

    /**
     * Built on first use. isHideable must be true for STATE_HIDDEN to be set on close. Any move to
     * collapsed or hidden dismisses the dialog, so dragging the sheet down closes it.
     */
    private val bottomBehavior: BottomSheetBehavior<*> by lifecycleLazy {
        onGetBottomBehavior(bottomDialogBinding.contentLayout).apply {
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    cachedBottomBehaviorState = newState
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                            dismiss()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    // Int.MIN_VALUE marks that no state has been recorded yet
    var cachedBottomBehaviorState = Int.MIN_VALUE

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onViewCreated can restore the sheet state after the fragment is recreated.
        outState.putInt(CACHED_BOTTOM_BEHAVIOR_STATE, cachedBottomBehaviorState)
    }

    override fun onResume() {
        super.onResume()
        setWindowInsets(R.color.white.colorRes(), false)
    }

    override fun onCreateContentView(parent: ViewGroup): View {
        return bottomDialogBinding.root.apply {
            val frameLayout: FrameLayout = bottomDialogBinding.contentLayout

            val child = onCreateBottomContentView(frameLayout)
            if (child != null) {
                bottomDialogBinding.contentLayout.addView(child)
            }
        }
    }

    /**
     * If contentLayout sits directly in a CoordinatorLayout, the behavior is read from it;
     * otherwise it is read from its parent. BottomSheetBehavior.from throws
     * IllegalArgumentException when the chosen view has no BottomSheetBehavior in its layout
     * params.
     */
    open fun onGetBottomBehavior(contentLayout: FrameLayout): BottomSheetBehavior<*>{
        val bottomBehavior  = if (contentLayout.parent is CoordinatorLayout) {
            BottomSheetBehavior.from(contentLayout)
        } else {
            BottomSheetBehavior.from(contentLayout.parent as ViewGroup)
        }
        return bottomBehavior
    }

    abstract fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value kept in memory, such as when the same instance rebuilds its view, takes priority
        // over the bundle. The bundle is used only when nothing was recorded in memory.
        val savedState = when {
            cachedBottomBehaviorState != Int.MIN_VALUE ->
                cachedBottomBehaviorState
            savedInstanceState != null ->
                savedInstanceState.getInt(CACHED_BOTTOM_BEHAVIOR_STATE)
            else -> Int.MIN_VALUE
        }
        // Dragging and settling are transient states that setState rejects, so they are skipped.
        // Any other recorded state is applied.
        if (savedState != Int.MIN_VALUE &&
            savedState != BottomSheetBehavior.STATE_DRAGGING &&
            savedState != BottomSheetBehavior.STATE_SETTLING
        ) {
            bottomBehavior.state = savedState
        }

        bottomDialogBinding.background.setOnClickListener {
            dismiss()
        }

        // An empty listener makes the sheet clickable, so taps inside it are consumed instead of
        // reaching views behind it such as background.
        bottomDialogBinding.contentLayout.setOnClickListener { }

        // Runs once, just before the first draw, after layout has sized the sheet.
        OneShotPreDrawListener.add(view) {
            onViewPreDraw(view)
        }
    }

    /**
     * The default always expands, which overrides any state restored in onViewCreated. Subclasses
     * can override this to choose a different initial state.
     */
    open fun onViewPreDraw(view: View) {
        bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val animator = super.onCreateAnimator(transit, enter, nextAnim)
        if (animator != null) {
            // Only an exit animation with a close transit hides the sheet. Enter animations and
            // other transits return the animator unchanged.
            if (enter.not() && transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                })
            }
        }
        return animator
    }

    /**
     * The close icon is mutated before tinting so that the tint applies only to this toolbar's
     * copy of the drawable. Tapping navigation dismisses the dialog.
     */
    fun Toolbar.init() {
        navigationIcon = R.drawable.icon_close_bold.drawableRes()?.mutate()?.apply {
            setTint(R.color.base_3.colorRes())
        }
        setTitleTextAppearance(context, R.style.BottomDialogToolbarTitle)
        background = R.drawable.shape_bottom_sheet_background.drawableRes()
        setNavigationOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * Namespaced with the full class name so it does not clash with other keys in the same
         * saved bundle.
         */
        private const val CACHED_BOTTOM_BEHAVIOR_STATE = "com.evrovik.base.widgets.dialog.BottomDialogFragment2.cachedBottomBehaviorState"
    }
}
