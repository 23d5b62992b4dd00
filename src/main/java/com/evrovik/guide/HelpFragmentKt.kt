@file:JvmName("HelpFragmentKt")

package com.evrovik.guide

import com.tencent.smtt.sdk.WebView

// WebViews of opened help pages, keyed by page key
internal val pageWebViews = mutableMapOf<String, WebView>()
