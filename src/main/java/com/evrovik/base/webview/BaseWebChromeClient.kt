package com.evrovik.base.webview

import android.webkit.WebChromeClient

/**
 * 应用内 WebView 共用的 WebChromeClient.
 */
open class BaseWebChromeClient : WebChromeClient()
