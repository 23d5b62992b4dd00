/*
 * Lets the user drag a view down to close it. The owner feeds each touch event to handleEvent,
 * which records the press point and starts a drag on a mostly vertical downward move past the
 * touch slop. While the finger moves, it moves and shrinks childV and fades the background of
 * parentV. On release past a threshold the listener closes; otherwise the child animates back.
 * Events are ignored until setDragCloseViews runs, and destroy clears the views and the listener.
 */
package com.evrovik.base.image

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max

/**
 * 下拉关闭: 竖直拖动 childV 时跟随手指移动、缩小并让 parentV 背景变淡, 松手超过阈值即关闭.
 */
class DragCloseHelper(private val activity: Activity) {

    interface DragCloseListener {
        /** 为 true 时本次手势不做拖动关闭. */
        fun intercept(): Boolean
        fun dragStart()
        fun dragClose()
    }

    private var parentV: View? = null
    private var childV: View? = null
    private var listener: DragCloseListener? = null

    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setDragCloseViews(parentV: View, childV: View) {
        this.parentV = parentV
        this.childV = childV
    }

    fun setDragCloseListener(listener: DragCloseListener) {
        this.listener = listener
    }

    /**
     * @return true 表示事件已被拖动关闭消费
     */
    fun handleEvent(event: MotionEvent): Boolean {
        val child = childV ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount > 1) return false
                val dy = event.rawY - downY
                val dx = event.rawX - downX
                if (!dragging) {
                    // intercept is asked on each move until a drag starts, not once per gesture.
                    if (listener?.intercept() == true) return false
                    // 只有向下且以竖直方向为主的拖动才开始
                    if (dy > touchSlop && abs(dy) > abs(dx)) {
                        dragging = true
                        listener?.dragStart()
                    } else {
                        return false
                    }
                }
                // The height is at least 1, so a child not yet laid out does not divide by zero.
                // For example, a 400 px child dragged 100 px gives progress 0.25, scale 0.875 and
                // background alpha 191.
                val height = max(child.height, 1)
                val progress = (dy / height).coerceIn(0f, 1f)
                child.translationX = dx
                child.translationY = max(dy, 0f)
                child.scaleX = 1f - progress * 0.5f
                child.scaleY = 1f - progress * 0.5f
                // mutate keeps this alpha change from spreading to other drawables that share the
                // same state.
                parentV?.background?.mutate()?.alpha = ((1f - progress) * 255).toInt()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                // Only ACTION_UP can close, and only when the drop exceeds 20% of the height, e.g.
                // more than 80 px for a 400 px child. ACTION_CANCEL always snaps back.
                if (event.actionMasked == MotionEvent.ACTION_UP &&
                    child.translationY > max(child.height, 1) * CLOSE_RATIO
                ) {
                    listener?.dragClose()
                } else {
                    reset(child)
                }
                return true
            }
        }
        return false
    }

    private fun reset(child: View) {
        child.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).start()
        parentV?.background?.mutate()?.alpha = 255
    }

    fun destroy() {
        childV?.animate()?.cancel()
        parentV = null
        childV = null
        listener = null
    }

    private companion object {
        const val CLOSE_RATIO = 0.2f
    }
}
