/*
 * Shows a web page whose URL and toolbar title come from navigation arguments, sliding in and out
 * on the horizontal shared axis. deepLink builds the matching app URI with both values as query
 * parameters.
 */
package com.evrovik.agile.project

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.widgets.WebViewFragment

class LinkDeliverableWebFragment : WebViewFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    private val args: LinkDeliverableWebFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.loadUrl(args.url)
        binding.toolbar.title = args.title
    }

    companion object {
        /**
         * Uri.encode stops characters such as & or = inside url or title from splitting the query.
         * For example, "a&b" becomes "a%26b".
         */
        fun deepLink(url: String, title: String): Uri =
            Uri.parse("evrovik://agile/link-deliverable-web-fragment?url=${Uri.encode(url)}&title=${Uri.encode(title)}")
    }
}
