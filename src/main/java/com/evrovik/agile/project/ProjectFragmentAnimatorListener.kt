/*
 * Records the drop menu's vertical offset when an animation starts, writing it into a FloatRef
 * shared with the code that owns the animation; end, cancel and repeat are ignored.
 */
package com.evrovik.agile.project

import android.animation.Animator
import kotlin.jvm.internal.Ref

internal class ProjectFragmentAnimatorListener(
    private val primaryTranslateY: Ref.FloatRef,
    private val fragment: ProjectFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // If the binding has no dropMenuContent, the shared value keeps its previous content.
        fragment.binding.dropMenuContent?.let { primaryTranslateY.element = it.translationY }
    }

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
