/*
 * Tracks the finger's vertical travel between touch events and offers each step to the
 * nested-scrolling parent before Flutter sees it. Flutter gets a copy of each event, shifted by
 * nestedOffsetY, which adds up what the parent consumed and how far the view moved.
 */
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
    private var nestedOffsetY = 0f

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var viewShift = 0
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                nestedOffsetY = 0f
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive dy means the finger moved up. toInt drops the fraction of a pixel.
                val dy = (lastY - event.y).toInt()
                lastY = event.y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // Example: the parent takes a 10 px upward drag and the view rises 10 px. Then
                    // offset[1] is -10, so lastY grows by 10 to match the next event's view-local
                    // y.
                    lastY -= offset[1]
                    nestedOffsetY += consumed[1]
                    viewShift = offset[1]
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        val flutterEvent = MotionEvent.obtain(event)
        flutterEvent.offsetLocation(0f, nestedOffsetY)
        // This step's view shift is added only after the copy is offset, so it applies from the
        // next event on.
        nestedOffsetY += viewShift
        val handled = super.onTouchEvent(flutterEvent)
        flutterEvent.recycle()
        return handled
    }
}
