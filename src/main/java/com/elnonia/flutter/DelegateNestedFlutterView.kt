package com.elnonia.flutter

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import io.flutter.embedding.android.FlutterView

/**
 * A FlutterView inside a nested-scrolling parent (a CoordinatorLayout, say): vertical drags on it
 * are offered to the parent first, so the parent can collapse or expand before Flutter scrolls.
 */
class DelegateNestedFlutterView(context: Context) : FlutterView(context) {
    private var lastY = 0f
    private val consumed = IntArray(2)
    private val offset = IntArray(2)

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = (lastY - event.y).toInt()
                lastY = event.y
                dispatchNestedPreScroll(0, dy, consumed, offset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        return super.onTouchEvent(event)
    }
}
