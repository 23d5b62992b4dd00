/*
 * Sets the layout's tag to true when the animation starts, mirroring the left-to-right listener;
 * other events do nothing.
 */
package com.evrovik.wiki.page

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout

class AnimatorRightToLeftListener(private val layout: ConstraintLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // The tag is set at start, so it changes even if the animation is cancelled.
        layout.tag = true
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
