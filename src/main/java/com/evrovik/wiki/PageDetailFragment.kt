package com.evrovik.wiki

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.hasTransition
import com.evrovik.base.tools.init
import com.evrovik.base.tools.visible
import com.evrovik.webview.WebViewPool
import com.evrovik.wiki.databinding.FragmentPageBinding
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.runBlocking

/**
 * Shows one wiki page in a pooled web view under a toolbar, with a comment area as a child
 * fragment in a bottom sheet. The web view is attached only after any shared-element enter
 * transition finishes, and it is handed back to the pool when the view is destroyed.
 */
class PageDetailFragment : Fragment() {

    /**
     * Inflated once per fragment instance with the fragment's own inflater, so every later
     * onCreateView returns the same root view.
     */
    private val binding by lazy { FragmentPageBinding.inflate(layoutInflater) }

    private val args: PageDetailFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so the factory runs only when the activity's store holds no
     * PageDetailViewModel yet; otherwise the existing model and its ids are reused and the current
     * args are ignored.
     */
    private val viewModel: PageDetailViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return PageDetailViewModel(args.libraryId, args.pageId) as T
            }
        })[PageDetailViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reusing the fragment found by tag keeps a restored comment area, so addLocateTo only
        // runs on a freshly created one.
        val commentAreaFragment =
            childFragmentManager.findFragmentByTag("commentAreaFragment") ?: PageCommentAreaFragment().apply {
                addLocateTo(args.locateTo)
            }
        childFragmentManager.beginTransaction()
            .replace(binding.commentArea.id, commentAreaFragment, "commentAreaFragment")
            .commit()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the state set that por and land later switch between with setState.
        binding.root.loadLayoutDescription(R.xml.fragment_page_state)

        // The toolbar's top margin equals the status-bar inset, and the comment sheet's peek
        // height becomes 68.dp() plus the bottom inset, so its collapsed part clears the
        // navigation bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }

            (binding.commentArea.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
                (it as? BottomSheetBehavior<*>)?.peekHeight = 68.dp() + insets.bottom
            }

            windowInsets
        }

        binding.toolbar.apply {
            init()
            setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }
        }
        viewModel  // create the view model before the web view is added

        // With a shared-element transition, adding the web view waits until the transition ends or
        // is cancelled. The attached flag makes addWebView run once even if several callbacks
        // fire.
        if (requireActivity().hasTransition()) {
            requireActivity().window.sharedElementEnterTransition.addListener(
                object : Transition.TransitionListener {
                    private var attached = false

                    override fun onTransitionStart(transition: Transition?) {}

                    override fun onTransitionEnd(transition: Transition?) {
                        if (!attached) {
                            attached = true
                            addWebView()
                        }
                    }

                    override fun onTransitionCancel(transition: Transition?) {
                        if (!attached) {
                            attached = true
                            addWebView()
                        }
                    }

                    override fun onTransitionPause(transition: Transition?) {}

                    override fun onTransitionResume(transition: Transition?) {}

                })
        } else {
            // no shared element transition animation
            addWebView()
        }
    }

    /**
     * Takes the pool's web view, configures its insets, clients and settings, and inserts it at
     * index 0 so it sits behind the content's other children. Nothing loads until viewModel.url
     * emits, and each later emission loads again.
     */
    private fun addWebView() {
        // WebView
        val webView = WebViewPool.webView
        // The web view's bottom margin is the bottom system-bar inset plus 48.dp().
        ViewCompat.setOnApplyWindowInsetsListener(webView) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            webView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom + 48.dp()
            }
            windowInsets
        }

        webView.settings.apply {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Returning null from the override is not used; unmatched requests go to the superclass,
        // while matched ones are answered from a separate connection opened here.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                return request.url.toString().let { url ->
                    if (request.method.equals("GET", ignoreCase = true) &&
                        url.contains("/api/") && isPageOrigin(url)
                    ) {
                        // Only GET requests whose URL contains "/api/" and that share the page's
                        // origin get the bearer token; the re-issued request is a plain GET
                        // without the page's body or headers. Every other request falls through to
                        // the default handling.
                        val accessToken = runBlocking { getCurrentAuthRecord().assessToken }
                        val connection = URL(url).openConnection()
                        connection.setRequestProperty("Authorization", "Bearer $accessToken")
                        connection.connect()
                        // For "text/html; charset=\"UTF-8\"" the parts are "text/html" and
                        // "charset=\"UTF-8\"", giving mime type text/html and charset UTF-8 once
                        // the quotes are trimmed. A missing content type leaves both null.
                        val typeParts = connection.contentType?.split(';').orEmpty().map { it.trim() }
                        val charset = typeParts.drop(1)
                            .firstOrNull { it.startsWith("charset=", ignoreCase = true) }
                            ?.substringAfter('=')?.trim('"')
                        // An HttpURLConnection throws on inputStream for error statuses, so the
                        // error body is used instead and the page still gets a body. A connection
                        // that is not HTTP yields a null stream there. Only the mime type, charset
                        // and body are passed on; the status code and response headers are not
                        // copied.
                        val stream = try {
                            connection.inputStream
                        } catch (e: IOException) {
                            (connection as? HttpURLConnection)?.errorStream
                        }
                        WebResourceResponse(
                            typeParts.firstOrNull(),
                            charset,
                            stream
                        )
                    } else super.shouldInterceptRequest(view, request)
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // A progress of 100 hides the bar; any lower value shows it with that value.
                if (newProgress == 100) binding.progressBar.gone()
                else {
                    binding.progressBar.visible()
                    binding.progressBar.progress = newProgress
                }
            }
        }
        (webView as View).also { binding.content.addView(it, 0, ViewGroup.LayoutParams(-1, -1)) }
        viewModel.url.observe(viewLifecycleOwner) { webView.loadUrl(it) }
    }

    private fun isPageOrigin(requestUrl: String): Boolean {
        // Before the view model has emitted a URL, every request counts as foreign, so no token is
        // attached.
        val pageUrl = viewModel.url.value?.toString() ?: return false
        return try {
            val page = URL(pageUrl)
            val request = URL(requestUrl)
            val pagePort = if (page.port != -1) page.port else page.defaultPort
            val requestPort = if (request.port != -1) request.port else request.defaultPort
            page.protocol.equals(request.protocol, ignoreCase = true) &&
                page.host.equals(request.host, ignoreCase = true) &&
                pagePort == requestPort
        } catch (e: MalformedURLException) {
            // An unparsable page or request URL counts as a different origin.
            false
        }
    }

    fun por() {
        binding.root.setState(R.id.common, 0, 0)
    }

    fun land() {
        binding.root.setState(R.id.loading, 0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait selects R.id.common through por; every other orientation, including undefined,
        // selects R.id.loading through land.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) por()
        else land()
    }

    /**
     * binding is lazy and still holds the old views here, so the loop finds the web view that
     * addWebView inserted. Only the first WebView child is handed back to the pool.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val content = binding.content
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            if (child is WebView) {
                println("pageDetail, removeWebView")
                WebViewPool.removeWebView(binding.content, child)
                break
            }
        }
    }
}
