/*
 * A WebView that turns on content debugging only for debuggable apps, hides its scrollbars and
 * applies the shared default settings. It also shares touch gestures with the nearest scrollable
 * ancestor: on touch-down it asks that ancestor not to intercept, and when its own scrolling hits
 * an edge it hands the gesture back. It hides back navigation onto about:blank, and it has reset
 * and release methods that swap the clients or tear the view down.
 */
package com.evrovik.base.webview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LifecycleOwner

open class BaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewDefaultSettings(context, this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The ancestor stays out of the gesture until onOverScrolled sees an edge and lifts
            // the block.
            findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedX || clampedY) {
            // A clamped axis means the content is at an edge, so the ancestor may take over the
            // rest of the drag.
            findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    private fun findViewParentIfNeeds(view: View): ViewParent? {
        // This walks up recursively. If no ancestor View can scroll, the topmost non-View parent
        // is returned, so the request is still delivered.
        var parent: ViewParent? = view.parent ?: return null
        if (parent is View && (parent.canScrollHorizontally(-1) || parent.canScrollHorizontally(1) || parent.canScrollVertically(
                -1
            ) || parent.canScrollVertically(1))
        ) {
            return parent
        }
        if (parent is View) return findViewParentIfNeeds(parent)
        return parent
    }

    override fun getUrl(): String? {
        // The original URL, taken before any redirects, is preferred, with the current URL as the
        // fallback.
        val url = super.getOriginalUrl()
        return if (url == null) {
            super.getUrl()
        } else {
            url
        }
    }

    override fun canGoBack(): Boolean {
        val copyBackForwardList = copyBackForwardList()
        val index = copyBackForwardList.currentIndex - 1
        if (index >= 0) {
            val historyItem = copyBackForwardList.getItemAtIndex(index)
            // Going back onto about:blank, which release loads, is reported as impossible.
            if (historyItem?.url == "about:blank") return false
        }
        return super.canGoBack()
    }

    open fun reset() {
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    open fun release() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        stopLoading()
        webViewClient = WebViewClient()
        webChromeClient = null
        // A blank page is loaded before the history is cleared, and canGoBack refuses to step back
        // onto that page.
        loadUrl("about:blank")
        clearHistory()
    }

    internal var isUsing = false
    internal var lifecycleOwner: LifecycleOwner? = null

}
