/*
 * Hosts a rich-text editing screen made of a web-view input, a bottom toolbar fragment and a
 * template picker, configured from the default values of the navigation graph's arguments, each
 * read lazily on first use. The inner input subclass stores the latest value-changed event; the
 * Done menu item parses it and, unless it is flagged empty, passes its content to the callback
 * registered under this editor's id. Leaving through the toolbar navigation closes and removes
 * that callback instead. The toolbar view model is created in onCreate and saved under the
 * RichTextEditor class name.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentTheiaEditorBinding
import com.evrovik.base.text.rich.AdvancedRichTextEditorToolBarFragment
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class TheiaEditorFragment : Fragment(), RichTextEditor {

    private val binding: FragmentTheiaEditorBinding by lazy {
        FragmentTheiaEditorBinding.inflate(layoutInflater)
    }

    /**
     * Values come from the graph's declared argument defaults, not from the fragment's own
     * arguments, so reading them needs the fragment to already have a NavController.
     */
    private val navArgument by lazy { findNavController().graph.arguments }

    private val content by lazy {
        navArgument["content"]?.defaultValue as? String
    }

    private val theiaId by lazy {
        // A missing or non-string id throws on first access, which happens when onViewCreated runs
        // or the templates view model is built.
        navArgument["id"]?.defaultValue as? String ?: throw Exception()
    }

    private val editable by lazy {
        navArgument["editable"]?.defaultValue as? Boolean ?: true
    }

    /**
     * Falls back to HTML mode when no data mode is declared; editable above likewise falls back to
     * true.
     */
    private val dataMode by lazy {
        navArgument["data_mode"]?.defaultValue as? String ?: DataMode.HTML.value
    }

    private val toolbarFragment by lazy { AdvancedRichTextEditorToolBarFragment(this) }

    private val editorInput by lazy {
        TheiaEditorInput(this, this, TheiaConfig(
            hint = stringRes(R.string.input_hint),
            editable = editable,
            dataMode = dataMode,
            content = content ?: ""
        ))
    }

    /**
     * Only the most recent event is kept; while it is null, Done closes the screen without
     * invoking any callback.
     */
    private var contentChangedEvent: JSONObject? = null

    private val viewModel by lazy {
        val initializer: () -> ToolbarViewModel = { ToolbarViewModel() }
        // The factory ignores modelClass and always builds ToolbarViewModel, which is sound only
        // because get asks for that same class.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = initializer() as T
        }).get(ToolbarViewModel::class.java).also {
            saveSharedViewModel(RichTextEditor::class.java.name, it)
        }
    }

    private val templatesViewModel by lazy {
        // Keyed by theiaId so each editor instance gets its own saved templates model.
        val initializer: () -> EditorTemplatesViewModel = { EditorTemplatesViewModel(theiaId) }
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = initializer() as T
        }).get(EditorTemplatesViewModel::class.java).also {
            saveSharedViewModel(templatesViewModelKey(theiaId), it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the lazy property creates and saves the shared model before onViewCreated
        // attaches the child toolbar fragment.
        viewModel
    }

    override fun findRichTextEditorInput(): TheiaEditorInput {
        return editorInput
    }

    override fun findRichTextEditorToolbar(): RichTextEditorToolbar {
        return toolbarFragment.editorToolbar
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The navigation action closes the registered callback and drops it from the map so it
        // can't fire after this screen ends.
        binding.toolbar.init {
            theiaEditorCallbacks[theiaId]?.close()
            theiaEditorCallbacks -= theiaId
            view.hideKeyboard()
            requireActivity().finishAfterTransition()
        }

        binding.toolbar.inflateMenu(R.menu.menu_theia)
        binding.toolbar.menu.findItem(R.id.done).apply {
            // The whole Done label, from 0 to its length, is tinted with the primary color.
            title = SpannableStringBuilder()
                .append(SpannableString(stringRes(R.string.done)).apply {
                    setSpan(
                        ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
        }
        binding.toolbar.menu.findItem(R.id.done).setOnMenuItemClickListener {
            binding.toolbar.hideKeyboard()
            contentChangedEvent?.let {
                // is_empty defaults to true when missing, so an event like
                // {"data":{"content":"x"}} without the flag sends nothing back.
                Parser(ParserData(JsonDsl(), it)).invoke("data") {
                    // Only hand the content back when the editor isn't empty
                    val isEmpty = operation.directReturn("is_empty", Boolean::class) ?: true
                    if (!isEmpty) {
                        compareTo("content") { value -> theiaEditorCallbacks[theiaId]?.callback(value.toString()) }
                    }
                }
            }
            // The screen finishes whether or not content was delivered, and this path leaves the
            // callback entry in the map.
            requireActivity().finishAfterTransition()
            true
        }
        // Read-only editors hide Done, so no content can be returned from them.
        binding.toolbar.menu.findItem(R.id.done).isVisible = editable

        // Binding and input are fragment-lifetime lazies, so on view recreation the same web view
        // is still in this container; clearing it first avoids adding a view that already has a
        // parent.
        binding.webViewContainer.removeAllViews()
        val webView = editorInput.view
        webView.layoutParams = ViewGroup.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        // The keyboard request waits 200 ms so the web view is attached before it asks for focus.
        webView.postDelayed({ webView.showKeyboard() }, 200)
        binding.webViewContainer.addView(webView)
        binding.undo.setOnClickListener {
            editorInput.undo()
        }
        binding.redo.setOnClickListener {
            editorInput.redo()
        }

        binding.templates.setOnClickListener {
            it.hideKeyboard()
            EditorTemplatesDialogFragment(theiaId).show(this)
        }

        // replace with a fixed tag keeps a single toolbar fragment in the bottom container.
        childFragmentManager.beginTransaction()
            .replace(binding.bottomBarContainer.id, toolbarFragment, AdvancedRichTextEditorToolBarFragment::class.java.name)
            .commit()

        templatesViewModel.templates.observe(viewLifecycleOwner) {
            // The templates button is shown only while at least one template exists.
            if (it.isEmpty()) {
                binding.templates.gone()
            } else {
                binding.templates.visible()
            }
        }

        viewModel.selectedTemplateEvent.observe(viewLifecycleOwner) {
            it?.run {
                // The text is quoted as a JSON string literal so quotes and line breaks survive as
                // a bridge-call argument; a null event inserts nothing.
                editorInput.theiaCall(BridgeMethod.INSERT_HTML_CONTENT, JSONObject.quote(content))
            }
        }
    }

    /**
     * Declared inner so it can write the fragment's contentChangedEvent; each change replaces the
     * previous event.
     */
    inner class TheiaEditorInput(editor: RichTextEditor, containerFragment: Fragment, theiaConfig: TheiaConfig) : TheiaRichTextEditorInput(editor, containerFragment, theiaConfig) {
        override fun onValueChangedEvent(event: JSONObject) {
            contentChangedEvent = event
        }
    }
}
