/*
 * Sets the layout's tag to false when the animation starts; end, cancel and repeat events do
 * nothing.
 */
package com.evrovik.wiki.page

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout

class AnimatorLeftToRightListener(private val layout: ConstraintLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // The tag is set at start, so it changes even if the animation is later cancelled.
        layout.tag = false
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
