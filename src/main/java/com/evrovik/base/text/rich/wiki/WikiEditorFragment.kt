/*
 * Hosts a wiki page editor: the editor view from WikiEditorInput fills a container, and a toolbar
 * fragment sits in the bottom bar. The fragment and the toolbar share a ToolbarViewModel, which is
 * registered under the RichTextEditor class name. The page id and editor id are read from argument
 * defaults in the navigation graph, and the edit URL is built from the current auth record.
 * Observers on the view model finish the activity after a publish and enable or grey out the
 * controls when the connection changes. When the view is destroyed, the editor view is handed to
 * WikiWebViewPool under the editor id.
 */
package com.evrovik.base.text.rich.wiki

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.databinding.FragmentWikiEditorBinding
import com.evrovik.base.text.rich.AdvancedRichTextEditorToolBarFragment
import com.evrovik.base.text.rich.ConnectionType
import com.evrovik.base.text.rich.PageActionType
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha

import kotlinx.coroutines.runBlocking

class WikiEditorFragment : Fragment(), RichTextEditor {
    private val binding by lazy { FragmentWikiEditorBinding.inflate(layoutInflater) }

    /**
     * Reads arguments declared on the whole navigation graph, not the fragment's own arguments
     * bundle, so the ids come from argument default values.
     */
    private val navArgument by lazy {
        findNavController().graph.arguments
    }

    /**
     * Throws if "id" is absent or not a String; being lazy, the first access (when editorInput is
     * created) is where it fails.
     */
    private val wikiEditorId by lazy {
        navArgument["id"]?.defaultValue as? String
            ?: throw Exception()

    }

    /**
     * A missing "page_id" fails the non-null cast and throws at first use, which is when pageUrl
     * is built.
     */
    private val pageId by lazy {
        navArgument["page_id"]?.defaultValue as String
    }

    private val toolbarFragment by lazy {
        AdvancedRichTextEditorToolBarFragment.invoke(this)
    }

    private val editorInput by lazy {
        WikiEditorInput(this, this)
    }

    /**
     * The factory ignores modelClass and always builds a plain ToolbarViewModel scoped to this
     * fragment. saveSharedViewModel then publishes that instance so the toolbar fragment can reach
     * the same object.
     */
    private val toolbarViewModel: ToolbarViewModel by lazy {
        val viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ToolbarViewModel() as T
            }
        )[ToolbarViewModel::class.java]
        saveSharedViewModel(RichTextEditor::class.java.name, viewModel)
        viewModel
    }

    private val pageUrl by lazy {
        // Blocks the calling thread (the main thread, where the editor view is set up) until the
        // current auth record is read.
        val authRecord = runBlocking { getCurrentAuthRecord(runOnMain = true) }
        "${authRecord.baseUrl}/wiki/mobile/pages/$pageId/edit?team=${authRecord.teamId}"
    }

    override fun findRichTextEditorInput(): WikiRichTextEditorInput {
        return editorInput
    }

    override fun findRichTextEditorToolbar(): RichTextEditorToolbar {
        return toolbarFragment.editorToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create and share the toolbar view model early
        toolbarViewModel
    }

    /**
     * Declared inner so its constructor can read the enclosing fragment's wikiEditorId.
     */
    inner class WikiEditorInput(containerFragment: Fragment, editor: RichTextEditor) :
        WikiRichTextEditorInput(editor, wikiEditorId, containerFragment) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            webViewContainer.apply {
                // The binding is created once per fragment, so clearing the container keeps a
                // repeated onCreateView from holding stale children before the editor view is
                // added.
                removeAllViews()
                editorInput.view.apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The keyboard request is delayed 200 ms, letting the view be attached and
                    // laid out first.
                    postDelayed({
                        showKeyboard()
                    }, 200)
                    webViewContainer.addView(this)
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses take the same path as the toolbar's navigation action: save, then finish.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAndSave()
            }
        })

        binding.apply {
            toolbar.init(::finishAndSave)

            publish.setOnClickListener {
                it.hideKeyboard()
                this@WikiEditorFragment.publish()
            }

            redo.setOnClickListener {
                editorInput.redo()
            }

            undo.setOnClickListener {
                editorInput.undo()
            }
        }
        // The tag is the toolbar class name, and replace leaves a single toolbar fragment in the
        // bottom bar.
        childFragmentManager.beginTransaction()
            .replace(
                binding.bottomBarContainer.id,
                toolbarFragment,
                AdvancedRichTextEditorToolBarFragment::class.java.name
            )
            .commit()

        toolbarViewModel.pageActionEvent.observe(viewLifecycleOwner) {
            // Only PAGE_PUBLISHED acts; null events and every other type fall into the empty
            // branch.
            when (it?.type) {
                PageActionType.PAGE_PUBLISHED -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.publish_success,
                        Toast.LENGTH_SHORT
                    ).show()
                    activity?.setResult(Activity.RESULT_OK, null)
                    finish()
                }

                else -> {}
            }
        }

        toolbarViewModel.connectionEvent.observe(viewLifecycleOwner) {
            // Every event first resets all controls to enabled, and the offline branch then
            // overrides them. As a result, any event that is not OFF_LINE restores editing.
            binding.apply {
                editorInput.view.isEnabled = true
                redo.isEnabled = true
                redo.setColorFilter(colorRes(R.color.text_base))
                undo.isEnabled = true
                undo.setColorFilter(colorRes(R.color.text_base))
                publish.isEnabled = true
                publish.setTextColor(colorRes(R.color.blue_500))

                if (it?.type == ConnectionType.OFF_LINE) {
                    editorInput.view.isEnabled = false
                    Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT)
                        .show()
                    redo.isEnabled = false
                    // Disabled buttons are tinted with "#333" at 50% alpha through SRC_IN,
                    // replacing their icon colour.
                    redo.setColorFilter("#333".toColor().withAlpha(0.5f), PorterDuff.Mode.SRC_IN)
                    undo.isEnabled = false
                    undo.setColorFilter("#333".toColor().withAlpha(0.5f), PorterDuff.Mode.SRC_IN)
                    publish.isEnabled = false
                    publish.setTextColor(colorRes(R.color.base_5))
                }
            }
        }

        // onSaveInstanceState always stores pageUrl, so the page is loaded on a fresh start, or
        // when this process has not loaded it yet, and not again after the fragment is recreated.
        if (savedInstanceState?.getString("pageUrl") == null || wikiEditorId !in loadedEditorIds) {
            // The id is recorded after loading, so a recreated fragment for the same editor id
            // skips reloading in this process.
            editorInput.view.loadPage(pageUrl)
            loadedEditorIds.add(wikiEditorId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Storing pageUrl forces the lazy auth lookup if it has not run yet.
        outState.putString("pageUrl", pageUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is cached here, on view teardown rather than fragment destruction, so a later
        // view for the same editor id can reuse it.
        WikiWebViewPool.cacheWebView(wikiEditorId, editorInput.view)
    }

    fun publish() {
        editorInput.publishPage()
    }

    fun finishAndSave() {
        editorInput.savePage()
        finish()
    }

    fun finish() {
        // Clearing focus before finishing lets the focused node release input focus.
        editorInput.focusNode.clearFocus()
        // Unwrap the context until the hosting activity is found
        var context = requireContext()
        // Stops at the first Activity found; if no wrapper leads to an Activity, nothing is
        // finished.
        while (context is ContextWrapper) {
            if (context is Activity) {
                context.finishAfterTransition()
                break
            }
            context = context.baseContext
        }
    }

    private companion object {
        /**
         * Kept in the companion object so it outlives fragment instances for the life of the
         * process; ids are only ever added, never removed.
         */
        val loadedEditorIds = mutableSetOf<String>()
    }

}
