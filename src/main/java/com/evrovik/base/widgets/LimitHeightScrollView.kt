/*
 * A ScrollView whose measured height stays at or below 350dp. Shorter content keeps its own
 * measured height.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.evrovik.base.tools.dp

class LimitHeightScrollView : ScrollView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    // Caps the measured height at 350dp
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The check runs after the parent's measurement, and only the view's own measured height
        // is replaced.
        if (measuredHeight > 350.dp()) {
            setMeasuredDimension(measuredWidth, 350.dp())
        }
    }
}
