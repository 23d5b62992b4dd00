package com.evrovik.base.text.rich.theia

import android.webkit.JavascriptInterface

/**
 * JS 原生 接口 API
 * 编辑器向原生回调事件的接口,以 [JS_INTERFACE_BRIDGE] 注册到WebView.
 *
 * @see com.evrovik.base.text.rich.theia.TheiaJsBridge
 * @see com.evrovik.base.text.rich.theia.TheiaPool
 * */
interface TheiaJsInterfaceBridge {
    @JavascriptInterface
    fun onEvent(event: String)
}
