/*
 * Shows an article in a web view, with a horizontal shared-axis transition on entry and on return.
 * The URL comes from the navigation arguments. Each time a page starts loading, the fragment
 * injects a script that hides a custom button, a header and a footer on the page.
 */
package com.evrovik.guide

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.webview.BaseWebViewClient
import com.evrovik.base.widgets.WebViewFragment

class ArticleFragment : WebViewFragment() {

    private val args: ArticleFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward is true on entry and false on return, so the slide along X runs the opposite way
        // when going back.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.loadUrl(args.url)

        // This client is set right after loadUrl. Because the script is injected in onPageStarted,
        // it runs again for every page the web view starts loading.
        webView.webViewClient = object : BaseWebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Defines hideButton, which polls every 10 ms. The timer is cleared only once an
                // element with the button class exists. Until then, every tick also hides the
                // first element with the header classes and the first footer wrapper.
                this@ArticleFragment.webView.loadUrl(
                    "javascript: function hideButton() {\n" +
                            "    let id = setInterval(function () {\n" +
                            "        let buttons = document.getElementsByClassName('sobot-custom-btn');\n" +
                            "        if (buttons.length > 0) {\n" +
                            "            clearInterval(id);\n" +
                            "            buttons[0].style.display = 'none';\n" +
                            "        }\n" +
                            "\n" +
                            "        document.getElementsByClassName('header-section header-has-compare touch-top')[0].style.display = 'none';\n" +
                            "        document.getElementsByClassName('footer-section-wrapper')[0].style.display = 'none';\n" +
                            "    }, 10)\n" +
                            "}"
                )

                // Calls the function defined by the previous loadUrl.
                this@ArticleFragment.webView.loadUrl("javascript: hideButton();")
            }
        }
    }
}
