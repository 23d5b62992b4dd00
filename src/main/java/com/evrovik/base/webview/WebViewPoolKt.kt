/*
 * Process-wide flag shared by all pools, so the directory suffix is set at most once.
 */
@file:JvmName("WebViewPoolKt")

package com.evrovik.base.webview

internal var webViewInitialized = false
