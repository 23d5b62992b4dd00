/*
 * Ties a cached WebView to this view model's lifetime: clearing the model removes the WebView
 * pooled under the same id.
 */
package com.evrovik.base.text.rich.wiki

import androidx.lifecycle.ViewModel

internal class WikiEditorViewModel(private val id: String) : ViewModel() {
    override fun onCleared() {
        super.onCleared()
        WikiWebViewPool.removeCachedWebView(id)
    }
}
