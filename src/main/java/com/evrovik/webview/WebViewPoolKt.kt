/*
 * Snapshots and reapplies a WebView's settings by reflection, keyed per view in a map, so the pool
 * can return a reused view to its creation-time configuration.
 */
@file:JvmName("WebViewPoolKt")

package com.evrovik.webview

import com.tencent.smtt.sdk.WebView

private val webViewSettings = LinkedHashMap<WebView, List<Pair<String, Any?>>>()

internal fun WebView.saveSettings() {
    val settings = this.settings
    val settingsClass = settings::class.java
    val methods = settingsClass.declaredMethods

    // 记录每个有对应 setter 的 getter 的当前值
    val properties = methods.filter { it.name.startsWith("get") }.mapNotNull {
        // Only getters with a matching setter are kept: getFoo becomes setFoo, stored with the
        // current value.
        val setterName = it.name.replaceFirst("get", "set")
        if (methods.any{ m -> m.name == setterName }) {
            setterName to it.invoke(settings)
        }
        else {
            null
        }
    }

    webViewSettings[this] = properties
}

internal fun WebView.restoreSettings() {
    val settings = webViewSettings[this]
    if (settings != null) {
        val methods = this.settings::class.java.declaredMethods

        methods.forEach {
            // Each declared setter whose name was saved is called with its saved value.
            settings.firstOrNull { p -> p.first == it.name }?.let { s ->
                it.invoke(this@restoreSettings.settings, s.second)
            }
        }
    }
}
