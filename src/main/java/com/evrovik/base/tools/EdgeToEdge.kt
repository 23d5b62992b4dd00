/*
 * Adds window insets, system bars by default, to a view's padding or margins so content can draw
 * edge to edge. applyWindowInsets decodes a bit mask of EdgeToEdge flags. doOnApplyWindowInsets
 * snapshots the view's padding and margins once and installs a listener that adds the chosen inset
 * sides to that snapshot on every dispatch. requestApplyInsetsWhenAttached makes sure a first
 * dispatch happens. configSystemBars separately makes the bars transparent and picks the icon
 * style.
 */
package com.evrovik.base.tools

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evrovik.base.R

/**
 * margin and padding
 */
object EdgeToEdge {
    /**
     * Each flag is a separate bit, so flags combine with or: the low four bits select padding
     * sides and the next four select margin sides.
     */
    const val PADDING_LEFT = 0x00000001
    const val PADDING_TOP = 0x00000002
    const val PADDING_RIGHT = 0x00000004
    const val PADDING_BOTTOM = 0x00000008

    const val MARGIN_LEFT = 0x00000010
    const val MARGIN_TOP = 0x00000020
    const val MARGIN_RIGHT = 0x00000040
    const val MARGIN_BOTTOM = 0x00000080
}

/**
 * Because the snapshot is taken once, each dispatch starts from the original values rather than
 * stacking insets, e.g. top padding 16 with a 24 px bar stays 40 however often insets arrive. A
 * view keeps only one insets listener, so a second call replaces the first.
 */
fun View.doOnApplyWindowInsets(f: (View, WindowInsetsCompat, Insets, Insets) -> WindowInsetsCompat) {
    // Create a snapshot of the view's padding and margin state
    val initialPadding = recordPadding()
    val initialMargins = recordMargins()
    // Set an actual OnApplyWindowInsetsListener which proxies to the given
    // lambda, also passing in the original padding and margin state
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        f(v, insets, initialPadding, initialMargins)
    }
    // request some insets
    requestApplyInsetsWhenAttached()
}

fun View.recordPadding(): Insets =
    Insets.of(paddingLeft, paddingTop, paddingRight, paddingBottom)

fun View.recordMargins(): Insets {
    // A view whose layout params are missing or are not MarginLayoutParams records zero margins.
    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return Insets.NONE
    return Insets.of(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin)
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so only the first attach triggers a request.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

fun View.applyWindowInsets(type: Int, flags: Int) {
    // Each test parses as (flags and X) == X because infix calls bind tighter than ==; e.g. flags
    // 0x82 turn on top padding and bottom margin only.
    val applyPaddingLeft = flags and EdgeToEdge.PADDING_LEFT == EdgeToEdge.PADDING_LEFT
    val applyPaddingTop = flags and EdgeToEdge.PADDING_TOP == EdgeToEdge.PADDING_TOP
    val applyPaddingRight = flags and EdgeToEdge.PADDING_RIGHT == EdgeToEdge.PADDING_RIGHT
    val applyPaddingBottom = flags and EdgeToEdge.PADDING_BOTTOM == EdgeToEdge.PADDING_BOTTOM

    val applyMarginLeft = flags and EdgeToEdge.MARGIN_LEFT == EdgeToEdge.MARGIN_LEFT
    val applyMarginTop = flags and EdgeToEdge.MARGIN_TOP == EdgeToEdge.MARGIN_TOP
    val applyMarginRight = flags and EdgeToEdge.MARGIN_RIGHT == EdgeToEdge.MARGIN_RIGHT
    val applyMarginBottom = flags and EdgeToEdge.MARGIN_BOTTOM == EdgeToEdge.MARGIN_BOTTOM

    val applyPadding = applyPaddingLeft || applyPaddingTop || applyPaddingRight || applyPaddingBottom
    val applyMargin = applyMarginLeft || applyMarginTop || applyMarginRight || applyMarginBottom

    // With no known bit set, no listener is installed and any existing one stays in place.
    if (!applyPadding && !applyMargin) return

    // The lambda returns the insets unconsumed, so child views still receive them; type selects
    // which insets are read, e.g. systemBars().
    doOnApplyWindowInsets { v, insets, initialPadding, initialMargins ->
        val initialInsets = insets.getInsets(type)

        if (applyPadding) {
            // Sides without a flag add 0 and keep exactly their recorded padding.
            val leftPaddingInset = if (applyPaddingLeft) initialInsets.left else 0
            val topPaddingInset = if (applyPaddingTop) initialInsets.top else 0
            val rightPaddingInset = if (applyPaddingRight) initialInsets.right else 0
            val bottomPaddingInset = if (applyPaddingBottom) initialInsets.bottom else 0
            v.setPadding(
                initialPadding.left + leftPaddingInset,
                initialPadding.top + topPaddingInset,
                initialPadding.right + rightPaddingInset,
                initialPadding.bottom + bottomPaddingInset
            )
        }

        if (applyMargin) {
            val leftMarginInset = if (applyMarginLeft) initialInsets.left else 0
            val topMarginInset = if (applyMarginTop) initialInsets.top else 0
            val rightMarginInset = if (applyMarginRight) initialInsets.right else 0
            val bottomMarginInset = if (applyMarginBottom) initialInsets.bottom else 0
            // Margin flags require the view's layout params to be MarginLayoutParams when insets
            // arrive.
            val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = initialMargins.left + leftMarginInset
            marginLayoutParams.topMargin = initialMargins.top + topMarginInset
            marginLayoutParams.rightMargin = initialMargins.right + rightMarginInset
            marginLayoutParams.bottomMargin = initialMargins.bottom + bottomMarginInset
            // Assigning the params back is what requests a new layout with the changed margins.
            v.layoutParams = marginLayoutParams
        }
        insets
    }
}

fun View.applySystemBars(flags: Int) {
    applyWindowInsets(WindowInsetsCompat.Type.systemBars(), flags)
}

fun View.applySystemBars(vararg flags: Int) {
    // reduce needs at least one flag and throws on an empty array. For example, PADDING_TOP and
    // PADDING_BOTTOM combine to 0x0A. A call with a single argument resolves to the Int overload
    // above.
    applySystemBars(flags.reduce { acc, i -> acc.or(i) })
}

fun configSystemBars(view: View, window: Window) {
    val value = FloatArray(3)
    // The HSV value (brightness) of R.color.white sets the icon style: above 0.6 the bars count as
    // light and get dark icons, e.g. pure white has value 1.0.
    Color.colorToHSV(colorRes(R.color.white), value)
    val lightBar = value[2] > 0.6f
    // If no controller is returned, the icon appearance is left unchanged.
    val insetsController = ViewCompat.getWindowInsetsController(view)
    insetsController?.isAppearanceLightNavigationBars = lightBar
    insetsController?.isAppearanceLightStatusBars = lightBar

    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    // On API 25 and below the navigation bar gets white blended 20% toward black instead; with
    // pure white and black resources each channel is 255 × 0.8 = 204.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
        window.navigationBarColor = blendColor(
            colorRes(R.color.white),
            colorRes(R.color.black),
            0.2f
        )
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From API 29 the system would otherwise draw a contrast scrim behind the transparent
        // navigation bar.
        window.isNavigationBarContrastEnforced = false
    }
}

/**
 * The rename avoids a JVM signature clash with the extension above, which also compiles to take a
 * View and the lambda.
 */
@JvmName("doOnApplyWindowInsetsOf")
fun doOnApplyWindowInsets(view: View, f: (View, WindowInsetsCompat, Insets, Insets) -> WindowInsetsCompat) =
    view.doOnApplyWindowInsets(f)
