/*
 * Hosts a JavaScript-enabled web view under a toolbar, with a progress bar that tracks page loads.
 * The binding and the web view are both lazy per fragment instance, so they are created on first
 * use in onViewCreated and reused if the view is recreated. Window insets push the toolbar below
 * the status bar and keep the page above the navigation bar.
 */
package com.evrovik.base.widgets

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentWebViewBinding
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.init
import com.evrovik.base.tools.visible
import com.evrovik.base.webview.BaseWebView
import com.evrovik.base.webview.addAuthInterceptor

open class WebViewFragment : Fragment() {

    protected val binding: FragmentWebViewBinding by lazy {
        FragmentWebViewBinding.inflate(layoutInflater)
    }

    protected val webView by lazy {
        BaseWebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    addAuthInterceptor()
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    // Loads the link in this same view and returns true to tell the web view the
                    // load was handled.
                    view?.loadUrl(url)
                    return true
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // At 100 the bar is hidden; any lower value shows it at that progress, so 40
                    // shows 40.
                    if (newProgress == 100) {
                        binding.progressBar.gone()
                    } else {
                        binding.progressBar.visible()
                        binding.progressBar.progress = newProgress
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            // Returns the insets unconsumed so that child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
                webViewContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }

                windowInsets
            }

            toolbar.init()

            (webView.parent as? ViewGroup)?.removeView(webView)
            // The lazy web view outlives the view hierarchy, so it is detached from any earlier
            // parent first, because adding a view that already has a parent throws.
            webViewContainer.addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }
}
