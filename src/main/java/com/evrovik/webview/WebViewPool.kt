/*
 * Keeps a small pool of X5 WebViews so screens can reuse a prepared view instead of building one
 * each time. init stores the application context and seeds one idle view; the webView getter hands
 * out the oldest idle view or builds a new one, then blanks it. removeWebView resets the view,
 * reapplies the settings saveSettings captured at creation, and either returns it to the idle list
 * or destroys it. The getter and removeWebView change the lists and counter only while holding
 * locker.
 */
package com.evrovik.webview

import android.content.Context
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView

object WebViewPool {
    private val available: ArrayList<WebView> = ArrayList()
    private val inUse: ArrayList<WebView> = ArrayList()

    private var currentSize = 0
    /**
     * Caps only the idle list, not the views handed out: a view returned while three are already
     * idle is destroyed.
     */
    private const val maxSize = 3

    private val locker = Any()

    private lateinit var applicationContext: Context

    /**
     * Must run before webView is read, which needs applicationContext; it seeds the pool with one idle
     * view.
     */
    fun init(context: Context) {
        applicationContext = context.applicationContext

        val view = WebView(context)
        view.saveSettings()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        available.add(view)
    }

    val webView: WebView get() {
        val view = synchronized(locker) {
            val pooled = if (available.isNotEmpty()) {
                val first = available[0]
                available.removeAt(0)
                currentSize++
                inUse.add(first)

                first
            } else {
                val mWebViewCreated = WebView.mWebViewCreated

                val webView = WebView(applicationContext)
                webView.saveSettings()
                webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                webView
            }

            // 加载一个空的页面
            pooled.loadUrl("about:blank")

            pooled
        }

        return view
    }

    fun removeWebView(webView: WebView) {
        webView.stopLoading()
        webView.loadUrl("about:blank")
        webView.webChromeClient = null
        webView.webViewClient = null
        webView.clearCache(true)
        webView.clearHistory()

        // Restoring undoes any settings a caller changed, so the next borrower gets the
        // creation-time configuration.
        webView.restoreSettings()

        synchronized(locker) {
            inUse.remove(webView)
            if (available.size < maxSize) {
                available.add(webView)
            }
            else {
                webView.destroy()
            }
            currentSize--
        }
    }

    fun removeWebView(viewGroup: ViewGroup, webView: WebView) {
        viewGroup.removeView(webView)
        removeWebView(webView)
    }
}
