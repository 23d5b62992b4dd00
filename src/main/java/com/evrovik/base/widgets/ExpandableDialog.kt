/*
 * Animates a switch between the two views this helper references in a ConstraintLayout: the first
 * is shown when collapsed and the second when expanded. On attach the helper shrinks to zero size
 * and hides the second view if the first is visible. expand stretches the helper over the parent
 * so it can receive taps there, then runs a Material container transform from the first view to
 * the second. Its click listener runs the reverse transform, and close triggers that listener.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.PatternPathMotion
import androidx.transition.TransitionManager
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible

class ExpandableDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintHelper(context, attrs, defStyleAttr) {
    init {
        // Makes the helper measure itself from its layout params rather than at zero size, which
        // gone(false) needs to cover the parent.
        mUseViewMeasure = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val constraintLayout = parent as? ConstraintLayout ?: return
        val views = getViews(constraintLayout)

        // Collapsed even when the referenced view count is not two, so the helper takes no space
        // in that case.
        gone(true)
        if (views.size != 2) return
        if (views[0].visibility != View.VISIBLE) return
        views[1].gone()
    }

    private fun transform(
        startView: View,
        endView: View,
        cornerRadius: Float? = null,
    ): MaterialContainerTransform {
        return MaterialContainerTransform().apply {
            this.setStartView(startView)
            this.setEndView(endView)
            // Limits the transition to the end view.
            this.endView?.let { this.addTarget(it) }
            if (cornerRadius != null) {
                val shapAppearance = ShapeAppearanceModel.Builder()
                    .setAllCornerSizes(AbsoluteCornerSize(cornerRadius)).build()
                this.setStartShapeAppearanceModel(shapAppearance)
                this.setEndShapeAppearanceModel(shapAppearance)
            }
            this.setPathMotion(PatternPathMotion())
            // No dimming behind the animated container.
            scrimColor = Color.TRANSPARENT
        };
    }

    fun expand(cornerRadius: Float? = null) {
        val constraintLayout = parent as ConstraintLayout
        val views = getViews(constraintLayout)

        if (views.size != 2) return
        val open = views[0]
        val close = views[1]

        gone(false)

        // Each expand call replaces this listener; it collapses the helper and animates back from
        // the second view to the first.
        setOnClickListener {
            gone(true)
            TransitionManager.beginDelayedTransition(
                constraintLayout,
                transform(close, open, cornerRadius)
            )
            open.visible()
            close.gone()
        }

        // beginDelayedTransition must come before the visibility changes so it captures the
        // current state as the start and animates to the state after them.
        TransitionManager.beginDelayedTransition(constraintLayout, transform(open, close, cornerRadius))
        close.visible()
        open.gone()
    }

    fun close() {
        // Runs the listener installed by expand; before the first expand there is none, so nothing
        // happens.
        performClick()
    }

    // Shrinks the helper to zero size, or stretches it to the parent's size.
    private fun gone(boolean: Boolean) {
        if (boolean) {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = 0
                height = 0
            }
        } else {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (this@ExpandableDialog.parent as View).width
                height = (this@ExpandableDialog.parent as View).height
            }
        }
    }


    class SavedState : BaseSavedState {
        val visibilityMap = mutableMapOf<Int, Int>()

        constructor(source: Parcel) : super(source) {
            source.readMap(visibilityMap, null)
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeMap(visibilityMap)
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
}
