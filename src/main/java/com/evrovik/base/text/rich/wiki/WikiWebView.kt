/*
 * A pooled WebView that hosts the wiki editor page and relays the page's events back to native
 * code. It registers a JavaScript interface named "wikiJsBridge". On every page start it injects a
 * js_to_client_bridge function that stringifies its argument and calls that interface. Each
 * incoming JSON string goes to a WikiJsBridge built around the current eventCallback. When no
 * callback is set, events are dropped.
 */
package com.evrovik.base.text.rich.wiki

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.evrovik.base.text.rich.theia.TheiaJsInterfaceBridge
import com.evrovik.base.webview.BaseWebView
import com.evrovik.base.webview.BaseWebViewClient
import com.evrovik.base.webview.addAuthInterceptor

class WikiWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : BaseWebView(context, attributeSet) {

    var eventCallback: WikiJsEventCallback? = null

    init {
        setVerticalScrollBarEnabled(true)
        setHorizontalScrollBarEnabled(true)
        addJavascriptInterface(object : TheiaJsInterfaceBridge {
            @JavascriptInterface
            override fun onEvent(event: String) {
                // eventCallback is read when each event arrives, so replacing it takes effect for
                // the next event. Android calls JavascriptInterface methods on a WebView
                // background thread, not the UI thread.
                eventCallback?.let {
                    WikiJsBridge(it).onEvent(event)
                }
            }
        }, "wikiJsBridge")
    }

    override fun reset() {
        super.reset()
        webViewClient = object : BaseWebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Defined on each page start because a new page loses earlier script definitions.
                // The window.wikiJsBridge name must match the interface name registered in init.
                loadUrl(
                    "javascript: function js_to_client_bridge(res) {        \n" +
                            "var jsonStr = JSON.stringify(res);                 \n" +
                            "window.wikiJsBridge.onEvent(jsonStr); \n" +
                            "}"
                )
                addAuthInterceptor()
            }
        }
    }

    fun loadPage(pageUrl: String) {
        loadUrl(pageUrl)
    }
}
