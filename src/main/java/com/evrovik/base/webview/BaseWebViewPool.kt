/*
 * Supplies WebViewPool with new BaseWebView instances through createWebView.
 */
package com.evrovik.base.webview

import android.content.Context

object BaseWebViewPool : WebViewPool<BaseWebView>() {

    override fun createWebView(context: Context): BaseWebView {
        return BaseWebView(context)
    }
}
