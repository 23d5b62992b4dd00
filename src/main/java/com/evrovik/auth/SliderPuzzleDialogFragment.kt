/*
 * Shows a slider-puzzle challenge in a dialog that hosts a WebView loading a local HTML page. When
 * the page finishes loading, it is asked to run loadCaptcha with the app id, and it reports back
 * through the jsBridge interface. A ret of 0 passes ticket and randstr to the callback registered
 * in sliderCallbacks under this dialog's uuid. Both uuid and appId come from the arguments set by
 * openSliderPuzzle.
 */
package com.evrovik.auth

import android.app.Dialog
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.evrovik.auth.databinding.DialogSliderBinding
import com.evrovik.base.tools.dp
import com.evrovik.base.webview.AssetHtmlLoader
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class SliderPuzzleDialogFragment : DialogFragment() {
  private val binding by lazy { DialogSliderBinding.inflate(layoutInflater) }

  /**
   * Throws if the arguments carry no uuid, so the dialog must always be created with one.
   */
  private val uuid by lazy { arguments?.getString(UUID) ?: throw Exception() }

  internal val appId by lazy { arguments?.getString(APP_ID) ?: throw Exception("can not find APP_ID!!") }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding.root.addView(getWebView())
    return AppCompatDialog(requireContext()).also {
      it.setContentView(binding.root)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Removes the callback when the dialog closes for good, so sliderCallbacks keeps no entry for a
    // destroyed dialog; a configuration change keeps it for the recreated dialog.
    if (activity?.isChangingConfigurations != true) {
      sliderCallbacks.remove(uuid)
    }
  }

  private fun getWebView(): WebView {
    val view = WebView(context)
    // Fixed 310 by 240 dp, centred by constraining all four sides to the parent.
    val params = ConstraintLayout.LayoutParams(310.dp, 240.dp)
    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    view.layoutParams = params
    view.settings.run {
      useWideViewPort = true
      loadWithOverviewMode = true
      cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
      javaScriptEnabled = true
    }
    view.webViewClient = object : WebViewClient() {
      // Loads every navigated URL in this same WebView and returns true so the navigation is
      // handled here.
      override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        webView?.loadUrl(url)
        return true
      }

      override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        // appId is placed inside quotes in the script, so loadCaptcha receives it as a string
        // argument.
        view.evaluateJavascript("javascript:loadCaptcha('$appId')") {
        }
      }
    }
    view.addJavascriptInterface(JsBridge(
      { ret, ticket, randstr ->
        when (ret) {
          // ret 0 delivers the result and closes, 2 only closes, and any other code leaves the
          // dialog open.
          0 -> {
            sliderCallbacks[uuid]?.invoke(ticket, randstr)
            dismiss()
          }

          2 -> dismiss()
        }
      },
      { _, _ -> }
    ), "jsBridge")
    loadEncryptedHtml(view)
    return view
  }

  private fun loadEncryptedHtml(webView: WebView) {
    val success = AssetHtmlLoader.load(requireContext(), "slider/slider_puzzle.html", "file:///android_asset/slider/") { html, baseUrl ->
      webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }
    // If the asset loader reports failure, the page is loaded directly from its asset URL instead.
    if (!success) {
      // 降级方案：使用明文文件
      webView.loadUrl("file:///android_asset/slider/slider_puzzle.html")
    }
  }

  /**
   * Exposed to page JavaScript; only the methods marked JavascriptInterface can be called from it.
   */
  class JsBridge(private val callback: (Int, String?, String?) -> Unit, private val readyCallback: (Int, Int) -> Unit) {

    @JavascriptInterface
    fun readyCallbackSize(width: String?, height: String?) {
      // A null dimension falls back to 310 or 240 dp, and a non-numeric string makes toInt throw.
      readyCallback.invoke(width?.toInt() ?: 310.dp, height?.toInt() ?: 240.dp)
    }
    @JavascriptInterface
    fun getJsRetCode(ret: Int, ticket: String?, randstr: String?) {
      callback.invoke(ret, ticket, randstr)
    }
  }

  companion object {
    const val UUID = "uuid"
    const val APP_ID = "appId"
  }
}
