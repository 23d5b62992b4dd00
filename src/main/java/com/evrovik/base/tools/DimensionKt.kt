/*
 * Converts between dp, sp and pixels with the system display metrics from Resources.getSystem(),
 * not those of an app Context, and reads dimension resources. The Int forms convert through the
 * Float forms and truncate toward zero. The properties and top-level functions at the end only
 * forward to them.
 */
package com.evrovik.base.tools

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes
import com.elnonia.common.Elnonia

/**
 * dimen resource
 */
fun @receiver:DimenRes Int.dimenRes(context: Context = Elnonia.applicationContext): Float {
    return context.resources.getDimension(this)
}

/**
 * dp
 */
fun Int.dp(): Int {
    // At density 2.75, 8.dp() is exactly 22, while 3.dp() is 8.25 truncated to 8.
    return toFloat().dp().toInt()
}

/**
 * sp
 */
fun Int.sp(): Int {
    return toFloat().sp().toInt()
}

/**
 * dp
 */
fun Float.dp(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

/**
 * sp
 */
fun Float.sp(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
}

/**
 * px to dp
 */
fun Int.pxToDp(): Float {
    // For example, 300 px at density 3.0 gives 100f.
    return this / Resources.getSystem().displayMetrics.density
}

/**
 * Shorter call forms of the functions above: 8.dp, 8f.dp, dp(8), dp(8f), sp(12), dimenRes(id).
 */
val Int.dp: Int get() = dp()

val Float.dp: Float get() = dp()

@JvmName("dpOf")
fun dp(value: Int): Int = value.dp()

@JvmName("dpOf")
fun dp(value: Float): Float = value.dp()

@JvmName("spOf")
fun sp(value: Int): Int = value.sp()

fun dimenRes(@DimenRes id: Int): Float = id.dimenRes()
