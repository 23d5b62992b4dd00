/*
 * ConstraintLayout whose touch interception can be switched on. When the switch is on, DOWN is
 * never intercepted, so children still see the start of a gesture. An UP is taken by the layout,
 * and any other action is left to the children. When the switch is off, the normal
 * ConstraintLayout logic applies.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintInterceptLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    private var _isIntercept: Boolean = false
    public fun isIntercepted() = _isIntercept
    public fun setIsIntercept(isIntercept: Boolean) {
        _isIntercept = isIntercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (this.isIntercepted()) {
            val x = ev?.x
            val y = ev?.y
            val actionCode = ev?.action
            // A null event gives a null action and falls through to returning false.
            if (actionCode == MotionEvent.ACTION_DOWN) {
                return false
            } else if (actionCode == MotionEvent.ACTION_UP) {
                // 只拦截 up 事件
                if (ev?.x == x && ev?.y == y) {
                    return true
                }
            }
        } else {
            return super.onInterceptTouchEvent(ev)
        }

        return false
    }
}
