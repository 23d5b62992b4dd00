/*
 * Builds a Material container transform that morphs a start view into a target view, using the
 * same shape on both ends.
 */
package com.evrovik.agile.project

import android.graphics.Color
import android.view.View
import androidx.transition.PatternPathMotion
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform

internal class ExpandMenuTransform(
    private val shapeAppearanceModel: ShapeAppearanceModel
) {
    operator fun invoke(startView: View, targetView: View): MaterialContainerTransform {
        return MaterialContainerTransform().apply {
            this.startView = startView
            endView = targetView
            // Limiting the transition to the end view keeps other views in the scene from
            // animating.
            endView?.let { addTarget(it) }
            startShapeAppearanceModel = shapeAppearanceModel
            endShapeAppearanceModel = shapeAppearanceModel
            setPathMotion(PatternPathMotion())
            // A transparent scrim leaves the content behind the morph visible.
            scrimColor = Color.TRANSPARENT
        }
    }
}
