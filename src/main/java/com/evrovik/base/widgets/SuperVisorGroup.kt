/*
 * A ConstraintLayout Group that copies its visibility onto every referenced view on each
 * layout-feature pass. When its own elevation is positive, it also adds that elevation to each
 * view's translationZ.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class SuperVisorGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Group(context, attrs, defStyleAttr) {

    override fun applyLayoutFeatures(container: ConstraintLayout?) {
        super.applyLayoutFeatures(container)
        for (id in mIds) {
            val views = container?.findViewById<View>(id)
            // Ids with no matching view are skipped, and so is everything when the container is
            // null.
            if (views != null) {
                views.visibility = visibility
                if (elevation > 0) {
                    views.translationZ = views.translationZ + elevation
                }
            }
        }
    }
}
