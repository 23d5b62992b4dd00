/*
 * Keeps WikiWebView instances per editor id so an editor can get its earlier view back.
 * cacheWebView detaches a view from its parent and stores it under the id. getWebViewById takes
 * the view out of the map again, or falls back to the base pool's getWebView.
 */
package com.evrovik.base.text.rich.wiki

import android.content.Context
import android.view.ViewGroup
import com.evrovik.base.webview.WebViewPool

object WikiWebViewPool : WebViewPool<WikiWebView>() {
    private val cachedWebView = LinkedHashMap<String, WikiWebView>()
    init {
        setMaxPoolSize(0)
    }

    override fun createWebView(context: Context): WikiWebView {
        return WikiWebView(context)
    }

    fun getWebViewById(id: String, context: Context): WikiWebView {
        var webViewView = cachedWebView[id]
        if (webViewView != null) {
            // Removing on fetch means a second request for the same id gets another view until
            // cacheWebView stores one again.
            cachedWebView.remove(id)
        } else {
            webViewView = getWebView(context)
        }
        return webViewView
    }

    fun cacheWebView(id: String, webView: WikiWebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        cachedWebView[id] = webView
    }

    fun removeCachedWebView(id: String) {
        // Releases the view before dropping it from the map; an unknown id does nothing.
        cachedWebView[id]?.release()
        cachedWebView.remove(id)
    }
}
