/*
 * Extension helpers for Android views. They cover finding the hosting Activity through the context
 * chain, clipping a view to a rounded or oval outline, widening touch targets, visibility
 * shortcuts, single-event TabLayout listeners, showing and hiding the keyboard, detecting IME
 * changes, finding a parent view and scrolling a RecyclerView. Change detection keeps the last
 * seen value either in a view tag (R.id.visibility, R.id.ime_height) or in the listener object,
 * and fires only when a new value differs from it. The top-level functions at the end forward to
 * the extensions with the view as the first argument, some under distinct JVM names.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.graphics.Typeface
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintHelper
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import com.evrovik.base.R

fun View.findWindow(): Window? {
    var context = this.context
    // The context may be wrapped, so baseContext is unwrapped until an Activity appears; null is
    // returned once a context that is not a ContextWrapper is reached.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context.window
        }
        context = context.baseContext
    }
    return null
}

inline fun <reified T : Activity> View.findActivity(): T? {
    var context = this.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            // The first Activity found ends the search, so this gives null rather than searching
            // further when that Activity is not a T.
            return context as? T
        }
        context = context.baseContext
    }
    return null
}

/**
 * 设置view圆角
 * @param radius px
 */
fun View.cornerRadius(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: android.graphics.Outline) {
            // Bounds are read from the view's size when the outline is queried, so the rounding
            // follows later resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true // 必须设置为true，否则无效果（很坑！）
}

/**
 * 将View设置为圆形
 */
fun View.circle() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: android.graphics.Outline) {
            // The oval fills the whole bounds, so only a square view becomes a circle; a 100x50
            // view gets an ellipse.
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

// 扩大触摸范围
fun View.expandTouchArea(start: Int, end: Int, top: Int, bottom: Int) {
    val bounds = Rect()
    // The hit rect is in parent coordinates, which the parent's TouchDelegate expects; e.g.
    // (10,10,50,50) expanded by 8 on every side becomes (2,2,58,58).
    this.getHitRect(bounds)
    (this.parent as? View)?.let { parent ->
        bounds.left -= start
        bounds.right += end
        bounds.top -= top
        bounds.bottom += bottom
        // A parent holds a single touchDelegate, so expanding a second child of the same parent
        // replaces the first child's delegate.
        parent.touchDelegate = TouchDelegate(bounds, this)
    }
}

/**
 * 设置view可见
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * 设置view不可见, 但是仍占空间
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 设置view不可见, 且完全被删除掉
 */
fun View.gone() {
    this.visibility = View.GONE
}


/**
 * view 位置
 */
fun View.windowLocation(): Pair<Int, Int> {
    // Window-relative coordinates; screenLocation below also includes the window's offset on
    // screen.
    val location = IntArray(2)
    this.getLocationInWindow(location)
    return location[0] to location[1]
}


fun View.screenLocation(): Pair<Int, Int> {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location[0] to location[1]
}

/**
 * 添加 Tablayout 的 onTabSelected 事件
 */
inline fun TabLayout.doOnTabSelected(crossinline listener: (TabLayout.Tab) -> Unit) {
    // Each call adds another listener, so repeated calls stack rather than replace.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            listener(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

    })
}

/**
 * 添加 Tablayout 的 onTabReselected 事件
 */
inline fun TabLayout.doOnTabReselected(crossinline listener: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            listener(tab)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

    })
}

/**
 * 添加 Tablayout 的 onTabUnselected 事件
 */
inline fun TabLayout.doOnTabUnselected(crossinline listener: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab) {
            listener(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
        }

    })
}


/**
 * 递归获取所有的基础View, 对所有的容器类型的view递归查询内部View
 */

fun ConstraintHelper.all(block: (View) -> Unit) {
    // Referenced ids are resolved against the helper's parent, and ids with no matching view are
    // skipped.
    val viewGroup = this.parent
    if (viewGroup == null || viewGroup !is ViewGroup) {
        return
    }
    referencedIds.forEach {
        val view = viewGroup.findViewById<View>(it)
        if (view != null) {

            // Nested helpers are expanded recursively, so block receives only views that are not
            // helpers.
            if (view is ConstraintHelper) {
                view.all(block)
            } else {
                block(view)
            }
        }
    }
}

/**
 * 添加 View Visibility 变化监听
 */

fun View.addOnVisibilityChangedListener(listener: (Int) -> Unit) {
    // Checked on every global layout pass. The tag is not an Int before the first pass, so the
    // first layout always fires; after that, a change such as VISIBLE to GONE fires once with
    // GONE.
    this.viewTreeObserver.addOnGlobalLayoutListener {
        val current = this.visibility
        val last = this.getTag(R.id.visibility)
        if (last !is Int || current != last) {
            listener(this.visibility)
        }
        this.setTag(R.id.visibility, this.visibility)
    }
}

/**
 * 添加键盘显示隐藏监听
 */
inline fun View.doOnImeChanged(crossinline callback: (Boolean) -> Unit) {


    // Installs the view's insets listener, replacing any previous one.
    ViewCompat.setOnApplyWindowInsetsListener(this, object : OnApplyWindowInsetsListener {

        // The height is kept per listener and starts at 0, so a keyboard that is already open at
        // the first dispatch reports true.
        private var imeHeight = 0

        override fun onApplyWindowInsets(
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {

            val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            if (insets.bottom != imeHeight) {
                callback.invoke(insets.bottom != 0)
                imeHeight = insets.bottom
            }
            // Insets are passed on unconsumed.
            return windowInsets
        }
    })
}

/**
 * For use inside an existing insets listener: the last height lives in tag R.id.ime_height. For
 * example, with the tag at 0, a bottom of 800 calls back true and stores 800; a later bottom of 0
 * calls back false.
 */
inline fun View.doOnImeChanged(insets: WindowInsetsCompat, crossinline callback: (Boolean) -> Unit) {

    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
    val imeHeight = getTag(R.id.ime_height) as? Int ?: 0
    if (imeInsets.bottom != imeHeight) {
        callback.invoke(imeInsets.bottom != 0)
        setTag(R.id.ime_height, imeInsets.bottom)
    }
}

/**
 * view获取焦点时的回调
 */
inline fun View.doOnFocusChanged(crossinline onChanged: (Boolean) -> Unit) {
    // The earlier listener is captured and called first, so callbacks chain instead of replacing
    // each other.
    val listener = onFocusChangeListener
    setOnFocusChangeListener { view, b ->
        listener?.onFocusChange(view, b)
        onChanged(b)
    }
}

/**
 * 输入框显示键盘
 */
fun View.showKeyboard(ignoreFocus: Boolean = false) {
    val alreadyFocused = isFocused
    // Without focus, showSoftInput waits until focus arrives. That wrapping listener stays
    // installed, so every later focus gain also shows the keyboard.
    if (!ignoreFocus && !alreadyFocused) {
        doOnFocusChanged {
            if (it) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, 0)
            }
        }
    }
    requestFocus()

    // An already focused view, or an ignoreFocus call, shows the keyboard right after requestFocus
    // without waiting.
    if (ignoreFocus || alreadyFocused) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }
}

/**
 * 隐藏键盘
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Only the window token is used, so any view attached to the same window can hide the
    // keyboard.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 递归查询第一个满足的父view
 */
fun View.findParentView(
    check: (view: View) -> Boolean
): View? {
    // The search starts at the direct parent, never the view itself, and returns null at a parent
    // that is not a View.
    val parent = this.parent as? View ?: return null
    if (!check(parent)) {
        return parent.findParentView(check)
    }
    return parent
}


fun View.findParentView(parentClass: Class<*>): View? {
    // Exact class equality, so a subclass of parentClass does not match.
    return findParentView { it.javaClass == parentClass }
}

inline fun <reified T : View> View.findParentView(): T? {
    // Same exact-class rule applies to T.
    return findParentView(T::class.java) as? T
}


/**
 * 平滑滚动到底部
 */
fun RecyclerView.smoothScrollToBottom() {
    // Posted so the count and scroll are read after pending layout work.
    post {
        if (adapter?.itemCount == 0) {
            return@post
        }
        smoothScrollToPosition(adapter?.itemCount ?: 1)
    }
}



fun TextView.setTypeFace(path: String = "font/Eurostile-LT-Condensed-6.ttf"){
    // Loads from the app's assets at path and creates a new Typeface on each call.
    val typeface = Typeface.createFromAsset(context.getAssets(), path)
    this.typeface = typeface
}

/**
 * The call forms with the view as the first argument: visible(v), gone(v), cornerRadius(v, r)...
 */
@JvmName("visibleOf")
fun visible(view: View) = view.visible()

@JvmName("invisibleOf")
fun invisible(view: View) = view.invisible()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

/**
 * @param radius px
 */
fun View.cornerRadius(radius: Int) = cornerRadius(radius.toFloat())

/**
 * Any Number is accepted and converted to Float pixels, e.g. 12 becomes 12f.
 */
fun cornerRadius(view: View, radius: Number) = view.cornerRadius(radius.toFloat())

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

@JvmName("showKeyboardOf")
fun showKeyboard(view: View, ignoreFocus: Boolean = false) = view.showKeyboard(ignoreFocus)

/**
 * Always uses the default asset path.
 */
fun setTypeFace(textView: TextView) = textView.setTypeFace()

@JvmName("doOnImeChangedOf")
inline fun doOnImeChanged(view: View, insets: WindowInsetsCompat, crossinline callback: (Boolean) -> Unit) =
    view.doOnImeChanged(insets, callback)
