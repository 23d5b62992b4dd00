/*
 * Hosts the Theia editor page and pushes content and configuration to it through theiaCall. The
 * latest updateContent and resetConfig arguments are remembered, so onPageFinished can replay them
 * once a page load completes. reset() installs the clients that perform this replay. Those clients
 * also send every link outside the input_theia asset folder to an external activity. release()
 * detaches the view, sends a blank config and drops the event callback.
 */
package com.evrovik.base.text.rich.theia

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evrovik.base.R
import com.evrovik.base.webview.BaseWebChromeClient
import com.evrovik.base.webview.BaseWebView
import com.evrovik.base.webview.BaseWebViewClient
import org.json.JSONObject

class TheiaWebView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseWebView(context, attributeSet) {
    /**
     * This holds the last content sent; it is replayed after the page finishes loading and then
     * cleared.
     */
    private var postponeContent: Pair<String, DataMode?>? = null
    /**
     * This holds the last config sent; it is never cleared, so every later page finish reapplies
     * it.
     */
    private var postponeResetConfig: TheiaConfig? = null

    var eventCallback: JsEventCallback?
        get() = getTag(R.id.theia_event_callback) as? JsEventCallback
        set(value) = setTag(R.id.theia_event_callback, value)

    /**
     * The call form the callers use: webView.setEventCallback(callback).
     */
    @JvmName("setEventCallbackOf")
    fun setEventCallback(callback: JsEventCallback?) {
        eventCallback = callback
    }

    override fun reset() {
        webViewClient = object : BaseWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                postponeContent?.also {
                    updateContent(it.first, it.second)
                    postponeContent = null
                }
                postponeResetConfig?.also {
                    resetConfig(it)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                // Only URLs under the editor's asset folder load in place. Any other URL opens in
                // an ACTION_VIEW activity, and returning true stops the WebView from loading it.
                return if (!request.url.toString()
                        .startsWith("file:///android_asset/input_theia/")
                ) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        webChromeClient = BaseWebChromeClient()
    }

    override fun release() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        stopLoading()
        webViewClient = WebViewClient()
        webChromeClient = null
        // This also stores the blank config as the one replayed on any later page finish.
        resetConfig(TheiaConfig(true, "", false, DataMode.HTML.value, ""))
        eventCallback = null
        layoutParams = ViewGroup.LayoutParams(0, 0)
    }

    fun updateContent(content: String, dataMode: DataMode? = null) {
        postponeContent = content to dataMode
        // NO_WRAP keeps the Base64 text on one line so it fits inside a quoted string, for example
        // "hi" becomes aGk=.
        val b64 = Base64.encodeToString(content.toByteArray(charset = Charsets.UTF_8), Base64.NO_WRAP)
        if (dataMode == null) {
            // Without a mode only the quoted string is passed; with a mode, a JSON object carries
            // both the content and the mode value.
            theiaCall(BridgeMethod.UPDATE_CONTENT, "'$b64'"
            )
        } else {
            theiaCall(BridgeMethod.UPDATE_CONTENT, JSONObject(mapOf("content" to b64, "dataMode" to dataMode.value))
            )
        }
    }

    fun resetConfig(config: TheiaConfig) {
        postponeResetConfig = config
        theiaCall(BridgeMethod.RESET_CONFIG, config.toJson())
    }
}
