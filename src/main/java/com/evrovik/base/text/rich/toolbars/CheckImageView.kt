/*
 * Shows an image button that switches between a checked and an unchecked look each time it is
 * tapped. The caller supplies both icons through setChecked, and a tap reuses the stored icons to
 * redraw itself before running the click callback set with setImageClick.
 */
package com.evrovik.base.text.rich.toolbars

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

internal class CheckImageView : AppCompatImageView {

    /**
     * Toggled by each tap and read back when the view redraws itself, so it always matches the
     * last state drawn.
     */
    private var isChecked: Boolean = false
    /**
     * Stored by setChecked for the tap handler to reuse. They stay null until setChecked is first
     * called, so an earlier tap clears the image.
     */
    private var light: Drawable? = null
    private var normal: Drawable? = null
    /**
     * Starts as a no-op, so taps before setImageClick only flip the state.
     */
    private var onClick: ((View) -> Unit) = {}

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        background = GradientDrawable().apply {
            cornerRadius = 8f.dp
            setColor(colorRes(R.color.base_7))
        }
        // Flips the state and redraws before the callback runs, so the callback sees the view
        // already in its new state.
        setOnClickListener {
            isChecked = !isChecked
            setChecked(isChecked, light, normal)
            onClick.invoke(it)
        }
    }

    fun setChecked(checked: Boolean, light: Drawable?, normal: Drawable?) {
        this.light = light
        this.normal = normal
        this.isChecked = checked

        if (checked) {
            // Checked gets a white rounded background and unchecked gets base_7, which is also the
            // initial color set in the constructor.
            background = GradientDrawable().apply {
                cornerRadius = 8f.dp
                setColor(colorRes(R.color.white))
            }
        } else {
            background = GradientDrawable().apply {
                cornerRadius = 8f.dp
                setColor(colorRes(R.color.base_7))
            }
        }

        // For example, checked = true shows light, and false shows normal.
        setImageDrawable(if (!checked) normal else light)
        invalidate()
    }

    fun setImageClick(click: (View) -> Unit) {
        onClick = click
    }
}
