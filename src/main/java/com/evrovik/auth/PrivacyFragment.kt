/*
 * Shows a fixed web page for the privacy step inside the shared web-view screen, with the toolbar
 * hidden and horizontal shared-axis slides for entering and returning.
 */
package com.evrovik.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.gone
import com.evrovik.base.widgets.WebViewFragment

class PrivacyFragment : WebViewFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        // Passing false plays the same X-axis slide backwards when this fragment is popped.
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.gone()
        // The listener returns insets untouched, so the root view's own inset handling is bypassed
        // and no padding is applied.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            insets
        }
        webView.loadUrl("https://app.example/privacy")
    }

}
