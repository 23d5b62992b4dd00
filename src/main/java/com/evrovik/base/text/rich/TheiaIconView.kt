/*
 * Image view that works as a checkable toggle icon. When checked it shows one drawable on a
 * rounded coloured background; when unchecked it shows another drawable on a white background. The
 * checked flag is the only state: setChecked and toggle just set it and invalidate, and onDraw
 * applies the matching background and image on every draw. Clicks toggle the state before any
 * listener runs, and disabling the view dims the drawables.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

open class TheiaIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    private val selectedBackgroundDrawable: GradientDrawable
    private val unSelectedBackgroundDrawable: Drawable
    private var checked: Boolean = false
    private var selectedDrawable: Drawable?
    private var unSelectedDrawable: Drawable?
    private var selectedColor: Int
    private var ignoreBackground: Boolean

    init {
        selectedColor = ContextCompat.getColor(context, R.color.base_7)
        selectedBackgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp(4).toFloat()
            setColor(selectedColor)
        }
        unSelectedBackgroundDrawable = ColorDrawable(colorRes(R.color.white))

        setPadding(dp(6), dp(6), dp(6), dp(6))

        // Attributes override the defaults. selected_background_color recolours the checked
        // background and is_checked sets the starting state. A missing selected drawable falls
        // back to the image set from android:src, and a missing unselected drawable falls back to
        // the selected one.
        val attributeArray = context.obtainStyledAttributes(
            attrs, R.styleable.TheiaIconViewStyleable
        )
        selectedColor = attributeArray.getColor(
            R.styleable.TheiaIconViewStyleable_selected_background_color,
            selectedColor
        )
        selectedBackgroundDrawable.setColor(selectedColor)

        setChecked(
            attributeArray.getBoolean(
                R.styleable.TheiaIconViewStyleable_is_checked,
                isChecked
            )
        )

        selectedDrawable = attributeArray.getDrawable(
            R.styleable.TheiaIconViewStyleable_selected_drawable
        ) ?: drawable


        unSelectedDrawable = attributeArray.getDrawable(
            R.styleable.TheiaIconViewStyleable_unselected_drawable
        ) ?: selectedDrawable


        // With ignore_background set, the white background is used in both states.
        ignoreBackground = attributeArray.getBoolean(
            R.styleable.TheiaIconViewStyleable_ignore_background,
            false
        )


        attributeArray.recycle()
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // toggle runs before l, so the listener already sees the new state. With a null listener,
        // clicks still toggle.
        super.setOnClickListener {
            toggle()
            if (l == null) {
                return@setOnClickListener
            }
            l.onClick(it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Because background and image are chosen at draw time, a change to checked only needs
        // invalidate to show.
        background = if (isChecked && !ignoreBackground) {
            selectedBackgroundDrawable
        } else {
            unSelectedBackgroundDrawable
        }

        setImageDrawable(if (isChecked) selectedDrawable else unSelectedDrawable)
    }

    /**
     * Uses one drawable for both states, so only the background differs between checked and
     * unchecked.
     */
    fun setImage(drawable: Drawable?) {
        selectedDrawable = drawable
        unSelectedDrawable = drawable
        invalidate()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override fun setEnabled(enabled: Boolean) {
        // Alpha 100 out of 255 is about 39% opacity. Each drawable is mutated first so that other
        // users of the same resource are not dimmed. While no image is set, nothing is dimmed.
        if (this.drawable != null) {
            if (!enabled) {
                this.drawable.mutate().alpha = 100 // 禁用时设置透明度
                selectedDrawable?.mutate()?.alpha = 100
                unSelectedDrawable?.mutate()?.alpha = 100
            } else {
                this.drawable.mutate().alpha = 255 // 启用时恢复透明度
                selectedDrawable?.mutate()?.alpha = 255
                unSelectedDrawable?.mutate()?.alpha = 255
            }
            invalidate()
        }
        super.setEnabled(enabled)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Like setChecked, this flips the state and calls invalidate.
     */
    override fun toggle() {
        checked = !checked
        invalidate()
    }
}
