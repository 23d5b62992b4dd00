/*
 * Draws a rounded stroked outline as the background of a ConstraintHelper and animates the stroke
 * color between base_5 and colorPrimary as referenced views gain or lose focus. On the first
 * attach inside a ConstraintLayout, each view from getViews gets a focus listener: gaining focus
 * calls selected and losing it calls unselected. Both record the target color resource in
 * cachedBackgroundColor. onSaveInstanceState writes that resource into SavedState, and
 * onRestoreInstanceState reapplies it to the shared drawable without animation. Only one animator
 * is kept, so each new transition replaces the previous one.
 */
package com.evrovik.base.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnFocusChanged

class ScopeIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintHelper(context, attrs, defStyleAttr) {

    /**
     * Holds a color resource id, not a resolved color, because it is what gets saved and later
     * resolved through colorRes on restore.
     */
    private var cachedBackgroundColor = R.color.base_5

    /**
     * This single drawable is reused for every stroke change, so restore and each animation frame
     * edit it in place and reassign it as the background.
     */
    private val backgroundDrawable = GradientDrawable().apply {
        this.shape = GradientDrawable.RECTANGLE
        this.cornerRadius = dp(6).toFloat()
        this.setStroke(dp(1), colorRes(R.color.base_5, context))
    }

    private var animator: ValueAnimator? = null

    private var focusWired = false

    init {
        background = backgroundDrawable
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a SavedState is treated as absent: super receives null and the
        // cached color keeps its current value.
        super.onRestoreInstanceState((state as? SavedState)?.superState)
        (state as? SavedState)?.let { cachedBackgroundColor = it.backgroundColor }
        // The stroke is set directly without animating, so a restored view shows its final color
        // at once.
        backgroundDrawable.mutate()
        backgroundDrawable.setStroke(
            dp(1),
            colorRes(cachedBackgroundColor, context)
        )
        background = backgroundDrawable
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).apply {
            backgroundColor = cachedBackgroundColor
        }
    }

    /**
     * Parcel order is the superclass fields first, then this one int, and the Parcel constructor
     * reads them back in that same order.
     */
    class SavedState : BaseSavedState {
        var backgroundColor = R.color.base_5

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) {
            backgroundColor = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(backgroundColor)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a ConstraintLayout parent nothing is wired, and focusWired stays false, so a
        // later attach can still wire the listeners.
        val container = parent as? ConstraintLayout ?: return
        // The listeners stay across detach, so they are wrapped on the first attach only.
        if (focusWired) return
        focusWired = true
        getViews(container).forEach { view ->
            view.doOnFocusChanged {
                if (it) {
                    selected()
                } else {
                    unselected()
                }
            }
        }
    }

    /**
     * The start color assumes the stroke is currently base_5; if an animation is still running,
     * animateChangeBackground starts from its current value instead.
     */
    fun selected() {
        cachedBackgroundColor = R.color.colorPrimary
        animateChangeBackground(colorRes(R.color.base_5, context), colorRes(R.color.colorPrimary, context))
    }

    fun unselected() {
        cachedBackgroundColor = R.color.base_5
        animateChangeBackground(colorRes(R.color.colorPrimary, context), colorRes(R.color.base_5, context))
    }

    // A running animation is cancelled and the new one starts from its current color
    private fun animateChangeBackground(startColor: Int, endColor: Int) {
        // Example: focus leaves 150 ms into a base_5 to colorPrimary run. The old animator is
        // cancelled and the new one goes from the half-blended color to base_5, rather than
        // jumping to colorPrimary first.
        animator?.let { anim ->
            this.animator = if (anim.isRunning) {
                anim.cancel()
                // The cast holds because ofArgb animates packed ARGB ints.
                createAnimator(anim.animatedValue as Int, endColor)
            } else {
                createAnimator(startColor, endColor)
            }
        } ?: run {
            this.animator = createAnimator(startColor, endColor)
        }
    }

    private fun createAnimator(startColor: Int, endColor: Int): ValueAnimator {
        val animator = ValueAnimator.ofArgb(startColor, endColor)
        animator.duration = 300
        animator.addUpdateListener {
            val drawable = backgroundDrawable.apply {
                // mutate detaches the drawable's constant state, so the stroke change does not
                // reach other drawables sharing it.
                mutate()
                setStroke(dp(1), it.animatedValue as Int)
            }
            background = drawable
        }
        // The animator is started here, so the callers store one that is already running.
        animator.start()
        return animator
    }

}
