/*
 * Shows a local HTML editor page in a WebView and links it to the app through JsBridge, which
 * scripts see as window.android. The page reads its starting text from getContent. The Done item
 * runs a script that passes the page's current text to setContent, which hands it to the callback
 * registered under theiaId and finishes the activity. The toolbar block instead closes and
 * unregisters that callback without delivering any text.
 */
package com.evrovik.base.text

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentTheiaBinding
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import java.util.UUID

class TheiaFragment : Fragment() {

    private val binding by lazy { FragmentTheiaBinding.inflate(layoutInflater) }

    private val content by lazy { arguments?.getString(CONTENT).orEmpty() }

    private val theiaId by lazy { arguments?.getSerializable(ID) as? UUID }

    /**
     * As in TheiaActivity, this is true only when arguments are missing; a bundle from newBundle
     * always carries the flag.
     */
    private val editable by lazy { arguments?.getBoolean(EDITABLE) ?: true }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity draws edge to edge, so this moves the toolbar below the top bars and lifts
        // the WebView above the navigation bar or keyboard, whichever is taller. The insets are
        // left unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBars = insets.getInsets(Type.systemBars() or Type.ime())
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBars.top
            }
            binding.webView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = statusBars.bottom
            }
            insets
        }

        // Because the callback is removed here, TheiaActivity.onDestroy later finds nothing under
        // theiaId to close.
        binding.toolbar.init {
            theiaCallbacks[theiaId]?.close()
            theiaCallbacks.remove(theiaId)
            requireActivity().finishAfterTransition()
        }

        binding.toolbar.inflateMenu(R.menu.menu_theia)
        val madeDoneItem = binding.toolbar.menu.findItem(R.id.done)
        // Colours the whole label, from index 0 to its length, with colorPrimary.
        madeDoneItem.title = SpannableStringBuilder().apply {
            val start = 0
            val text = SpannableString(stringRes(R.string.done)).also {
                val end = it.length
                it.setSpan(
                    ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            append(text)
        }
        // The page hands its content back asynchronously, so finishing waits until the content
        // has arrived.
        madeDoneItem.setOnMenuItemClickListener {
            // the page hands its content back through JsBridge.setContent
            binding.webView.loadUrl("javascript:window.android.setContent(window['editor-content'])")
            true
        }

        // Read-only screens get no Done item, so this menu never triggers setContent.
        madeDoneItem.isVisible = editable

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "UTF-8"
        }

        if (!editable) {
            // Stops the page's elements from taking focus, so read-only text cannot be focused for
            // typing.
            binding.webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        }
        // Registered before loadUrl because a WebView exposes an added interface only to pages
        // loaded afterwards.
        binding.webView.addJavascriptInterface(JsBridge(), "android")

        binding.webView.loadUrl("file:///android_asset/theia/index.html")
    }

    inner class JsBridge {

        @JavascriptInterface
        fun getContent() = content

        @JavascriptInterface
        fun setContent(content: String) {
            // Bridge methods run on a WebView background thread, so the work moves to the UI
            // thread; if the fragment is detached, nothing happens. The callback is not closed
            // here; TheiaActivity.onDestroy closes it once the activity finishes.
            activity?.runOnUiThread {
                theiaCallbacks[theiaId]?.callback(content)
                activity?.finishAfterTransition()
            }
        }

    }

    companion object {
        private const val CONTENT = "content"
        private const val ID = "id"
        private const val EDITABLE = "editable"

        fun newBundle(content: String, uuid: UUID?, editable: Boolean): Bundle {
            return Bundle().apply {
                putString(CONTENT, content)
                putSerializable(ID, uuid)
                putBoolean(EDITABLE, editable)
            }
        }
    }
}
