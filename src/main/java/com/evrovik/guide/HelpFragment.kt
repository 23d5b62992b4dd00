/*
 * Shows one help page in a WebView, taking the toolbar title and page address from navigation
 * arguments. onCreate sets horizontal shared-axis transitions, and onViewCreated holds the enter
 * transition until the first pre-draw and titles the toolbar. onResume then attaches the page's
 * WebView to the frame. WebViews are kept in the file-level pageWebViews map keyed by args.key, so
 * the loaded page survives view recreation and repeated resumes until onDestroy removes the entry.
 */
package com.evrovik.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.databinding.FragmentHelpBinding
import com.tencent.smtt.sdk.WebView

class HelpFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentHelpBinding::class.java, null)

    private val args: HelpFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forward (true) for enter and exit and backward (false) for return and reenter, so the
        // slide direction follows the direction of navigation.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.run {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits for the first pre-draw so it runs against a laid-out view.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.toolbar.run {
            init()
            title = args.key
        }
    }

    override fun onResume() {
        super.onResume()

        // Attaching on every resume is safe against stacking only because addWebView clears the
        // frame first.
        addWebView()
    }

    // Reuses the cached WebView for this page, creating and loading it on first use
    private fun addWebView() {
        // Without this, a second resume would try to add the WebView again while it is still a
        // child of this frame.
        binding.frameLayout.removeAllViews()

        var webView = pageWebViews[args.key]
        if (webView == null) {
            webView = WebView(context).apply {
                settings.run {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                // The WebView is cached before loading, so every later call for the same key takes
                // the branch above and does not reload.
                pageWebViews[args.key] = this
                loadUrl(guideUrl(args.url))
            }
        }
        // The cached WebView may still sit in the frame of this page's earlier, destroyed view.
        (webView.parent as? ViewGroup)?.removeView(webView)
        // Index 0 places the WebView below any other children of the frame, and MATCH_PARENT makes
        // it fill the frame.
        binding.frameLayout.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onDestroy() {
        // Dropping the entry means the next fragment opened for this key builds and loads a fresh
        // WebView.
        pageWebViews.remove(args.key)

        super.onDestroy()
    }
}
