/*
 * Shows a web page for remote single sign-on and watches every navigation for a URL that contains
 * the token label followed by "=". On a match, the text after the last such marker goes to a
 * callback stored on the companion, and the screen pops back. Callers set the callback with
 * registerCallback before navigating to the deep link built by deepLink. Because the callback is
 * static, it outlives a fragment instance recreated by a configuration change, and onDestroy
 * clears it on any other destruction.
 */
package com.evrovik.auth

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentSsoRemoteBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class SSORemoteFragment : Fragment() {

    private val args: SSORemoteFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    /**
     * Inflated on first use in onCreateView and kept for the fragment instance's lifetime.
     */
    private val binding by lazy {
        FragmentSsoRemoteBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.run {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // A URL carrying "<tokenLabel>=" ends the flow: pass the token on and go back
                    if (url != null && url.contains("${args.tokenLabel}=")) {
                        url.split("${args.tokenLabel}=").lastOrNull()?.let { callback?.invoke(it) }
                        findNavController().navigateUp()
                    } else view?.loadUrl(url)
                    // Returning true tells the WebView that the client handled every URL. That is
                    // why non-matching URLs are loaded explicitly above.
                    return true
                }
            }
            loadUrl(args.url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isChangingConfigurations != true) callback = null
    }

    companion object {

        private var callback: ((tokenValue: String) -> Unit)? = null

        fun registerCallback(callback: (tokenValue: String) -> Unit) {
            this.callback = callback
        }

        fun deepLink(url: String, tokenLabel: String): Uri {
            // Both values are URL-encoded so that a url containing its own "?" and "&" survives as
            // a single query parameter, which navArgs decodes back into the url and tokenLabel
            // arguments.
            return Uri.parse("evrovik://auth/sso/remote?url=${Uri.encode(url)}&tokenLabel=${Uri.encode(tokenLabel)}")
        }
    }
}
