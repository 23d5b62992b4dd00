/*
 * Creates views for the reuse pool. Each one gets a fresh view id, an init interface with a fixed
 * read-only HTML config, and a bridge that forwards events to the view's current `eventCallback`.
 * The page starts loading last.
 */
package com.evrovik.base.text.rich.theia

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface

import com.evrovik.base.webview.WebViewPool

/**
 * TheiaWebView 的复用池.
 *
 * 创建时注册 [JS_INTERFACE_INIT] 与 [JS_INTERFACE_BRIDGE] 两个JS接口,并加载编辑器页面.
 * */
object TheiaPool : WebViewPool<TheiaWebView>() {

    override fun createWebView(context: Context): TheiaWebView {
        return TheiaWebView(context).apply {
            id = View.generateViewId()
            // This init config is fixed when the view is created and stays the same whenever the
            // view is reused.
            addJavascriptInterface(
                /*初始化JS时候需要的API*/
                TheiaInitInterface(
                    config = TheiaConfig(
                        hideToolbar = true,
                        hint = "",
                        editable = false,
                        dataMode = DataMode.HTML.value,
                        content = ""
                    )
                ),
                JS_INTERFACE_INIT
            )

            addJavascriptInterface(/*与编辑器交互时候回调的API*/ object :
                TheiaJsInterfaceBridge {
                @JavascriptInterface
                override fun onEvent(event: String) {
                    // `eventCallback` is read on every event, so replacing it on reuse redirects
                    // later events. While it is null, events are dropped.
                    eventCallback?.let {
                        TheiaJsBridge(callback = it).onEvent(event)
                    }
                }

            }, JS_INTERFACE_BRIDGE)
            // Interfaces added with `addJavascriptInterface` take effect on the next page load, so
            // they are registered before loading.
            loadEncryptedTheiaHtml(context)
        }
    }

}
