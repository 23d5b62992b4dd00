package com.evrovik.base.comment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.authScope
import com.evrovik.base.databinding.FragmentTheiaCommentEditorBinding
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.dialog.BottomDialogFragment2
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Comment editor sheet: the editor web view, the reply reference and the comment toolbar. Send
 * hands the editor content to the shared [TheiaCommentEditorViewModel] and closes the sheet.
 */
abstract class TheiaCommentEditorFragment : BottomDialogFragment2(), RichTextEditor {

    abstract val theiaConfig: TheiaConfig

    abstract val viewModel: TheiaCommentEditorViewModel

    val binding by FragmentViewBindingProperty(FragmentTheiaCommentEditorBinding::class.java, null)

    val editorInput: RichTextEditorInput by lazy {
        TheiaCommentEditorInput(this, this, theiaConfig, viewModel)
    }

    open val editorToolbar: TheiaCommentEditorToolbar by lazy {
        TheiaCommentEditorToolbar(
            this, binding.inputLayout,
            viewModel.authScope,
            viewModel.sharedCommentViewModel.application
        )
    }

    override fun findRichTextEditorInput(): RichTextEditorInput = editorInput

    override fun findRichTextEditorToolbar(): RichTextEditorToolbar = editorToolbar

    /**
     * Shows the sheet over [fromFragment]; a full-screen sheet fills the window above the keyboard.
     */
    fun show(fromFragment: Fragment, fullscreen: Boolean = false) {
        arguments = (arguments ?: Bundle()).apply { putBoolean(FULLSCREEN, fullscreen) }
        super.show(fromFragment, null, false)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        if (arguments?.getBoolean(FULLSCREEN) == true) {
            bottomContentLayout.layoutParams = bottomContentLayout.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webViewContainer.removeAllViews()
        binding.webViewContainer.addView(
            editorInput.view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        (editorToolbar.rootView.parent as? ViewGroup)?.removeView(editorToolbar.rootView)
        binding.inputLayout.addView(editorToolbar.rootView)

        editorToolbar.emojiView.setOnClickListener {
            val actionLayout = editorToolbar.actionLayout
            childFragmentManager.commit {
                val board = childFragmentManager.findFragmentByTag(EditorEmojiBoardFragment::class.java.name)
                when {
                    board == null -> add(actionLayout.id, EditorEmojiBoardFragment(), EditorEmojiBoardFragment::class.java.name)
                    board.isHidden -> show(board)
                    else -> hide(board)
                }
            }
        }

        rootView().findViewById<View>(com.evrovik.base.R.id.send)?.setOnClickListener { send() }

        viewModel.replyComment.observe(viewLifecycleOwner) { reply ->
            binding.referenceLayout.isVisible = reply != null
            binding.reference.text = reply?.second
        }
        binding.referenceRemove.setOnClickListener { viewModel.removeReply() }

        viewModel.attachments.observe(viewLifecycleOwner) {
            binding.attachmentRecyclerView.isVisible = !it.isNullOrEmpty()
        }
    }

    private fun rootView() = editorToolbar.rootView

    /**
     * Sends the editor content unless it is empty, then closes the sheet.
     */
    private fun send() {
        val parser = Parser(ParserData(JsonDsl(), JSONObject(viewModel.contentWithEmpty.value ?: defaultContent)))
        val isEmpty = (parser.operation.directReturn("is_empty", Boolean::class) ?: true) as Boolean
        parser.compareTo("content") { content ->
            if (!isEmpty) viewModel.sendComment(content.toString())
        }
        dismiss()
    }

    private companion object {
        const val FULLSCREEN = "TheiaCommentEditorFragment.fullscreen"
    }
}
