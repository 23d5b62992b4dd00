/*
 * Builds its editor input and toolbar lazily from the subclass's theiaConfig and viewModel, then
 * on each view creation puts the editor view into the web view container and moves the toolbar
 * view into the input layout. Attachment picks go through an AttachmentsHelper whose upload and
 * content LiveData feed viewModel.attachments and viewModel.pages, and every change to those
 * sources rebuilds the attachment list under the editor. The emoji button toggles one child board
 * fragment inside the toolbar's action layout. Send parses the editor's JSON content, posts its
 * "content" part only when the editor does not report it empty, and dismisses the sheet either
 * way.
 */
package com.evrovik.base.comment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.authScope
import com.evrovik.base.R
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.components.attachment.CommentFileUploadItemDefinition
import com.evrovik.base.components.attachment.CommentInputFileItemDefinition
import com.evrovik.base.databinding.FragmentTheiaCommentEditorBinding
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.dialog.BottomDialogFragment2
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject

/**
 * Comment editor sheet: the editor web view, the reply reference and the comment toolbar. Send
 * hands the editor content to the shared [TheiaCommentEditorViewModel] and closes the sheet.
 */
abstract class TheiaCommentEditorFragment : BottomDialogFragment2(), RichTextEditor {

    /**
     * Configuration for the editor input, read once when editorInput is first built.
     */
    abstract val theiaConfig: TheiaConfig

    /**
     * Shared comment state; its sharedCommentViewModel also supplies the foreignKey, application
     * and model used for attachments and the toolbar.
     */
    abstract val viewModel: TheiaCommentEditorViewModel

    /**
     * The sheet content: onCreateBottomContentView returns its root, and onViewCreated fills its
     * containers.
     */
    val binding by FragmentViewBindingProperty(FragmentTheiaCommentEditorBinding::class.java, null)

    /**
     * One instance per fragment, built on first use, so onViewCreated re-adds the same editor view
     * each time the view is recreated.
     */
    val editorInput: RichTextEditorInput by lazy {
        TheiaCommentEditorInput(this, this, theiaConfig, viewModel)
    }

    /**
     * Built against binding.inputLayout, so it must first be read once the binding can be created;
     * open so a subclass can supply its own toolbar.
     */
    open val editorToolbar: TheiaCommentEditorToolbar by lazy {
        TheiaCommentEditorToolbar(
            this, binding.inputLayout,
            viewModel.authScope,
            viewModel.sharedCommentViewModel.application
        )
    }

    /**
     * Picks the comment's pictures, files and pages: the files upload under the comment's upload key
     * (dropped once sent), the pages stay with this sheet.
     */
    private val attachmentsHelper by lazy {
        // The upload key is built from the shared foreignKey, e.g. foreignKey "abc" gives
        // "comment_upload_abc"; the fragment itself is passed both as host and as the second
        // argument.
        with(viewModel.sharedCommentViewModel) {
            AttachmentsHelper("comment_upload_$foreignKey", application, model, this@TheiaCommentEditorFragment, this@TheiaCommentEditorFragment)
        }
    }

    /**
     * Reading attachmentsHelper here creates it during onCreate, before any view callback or
     * button uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the view exists, as the helper's name asks: at host fragment creation.
        attachmentsHelper.initOnHostFragmentCreate()
    }

    /**
     * Returns the same lazy instance on every call, so every lookup through RichTextEditor reaches
     * one editor.
     */
    override fun findRichTextEditorInput(): RichTextEditorInput = editorInput

    /**
     * Same single lazy toolbar that onViewCreated attaches to the input layout.
     */
    override fun findRichTextEditorToolbar(): RichTextEditorToolbar = editorToolbar

    /**
     * Shows the sheet over [fromFragment]; a full-screen sheet fills the window above the keyboard.
     */
    fun show(fromFragment: Fragment, fullscreen: Boolean = false) {
        // Merges the flag into any existing arguments instead of replacing them, so arguments set
        // earlier survive.
        arguments = (arguments ?: Bundle()).apply { putBoolean(FULLSCREEN, fullscreen) }
        super.show(fromFragment, null, false)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        // Only a sheet shown with fullscreen = true stretches its content to MATCH_PARENT; missing
        // arguments count as not full screen.
        if (arguments?.getBoolean(FULLSCREEN) == true) {
            bottomContentLayout.layoutParams = bottomContentLayout.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empties the container before adding the editor view, so a recreated view never holds the
        // editor view twice.
        binding.webViewContainer.removeAllViews()
        binding.webViewContainer.addView(
            editorInput.view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        (editorToolbar.rootView.parent as? ViewGroup)?.removeView(editorToolbar.rootView)
        // The lazy toolbar outlives a recreated view, so its root is first detached from any
        // earlier parent; ViewGroup.addView throws when the child still has one.
        binding.inputLayout.addView(editorToolbar.rootView)

        // First tap adds the board into the toolbar's action layout under its class name as tag;
        // later taps flip it between hidden and shown.
        editorToolbar.emojiView.setOnClickListener {
            val actionLayout = editorToolbar.actionLayout
            childFragmentManager.commit {
                // The tag lookup finds the board added by an earlier tap, so at most one board is
                // added through this button.
                val board = childFragmentManager.findFragmentByTag(EditorEmojiBoardFragment::class.java.name)
                when {
                    board == null -> add(actionLayout.id, EditorEmojiBoardFragment(), EditorEmojiBoardFragment::class.java.name)
                    board.isHidden -> show(board)
                    else -> hide(board)
                }
            }
        }

        // Buttons are found inside the toolbar's root; a toolbar without one of these ids returns
        // null and that button simply gets no listener.
        rootView().findViewById<View>(R.id.send)?.setOnClickListener { send() }
        rootView().findViewById<View>(R.id.picture)?.setOnClickListener { attachmentsHelper.pickPicture() }
        rootView().findViewById<View>(R.id.attachment)?.setOnClickListener { attachmentsHelper.pickFile() }
        rootView().findViewById<View>(R.id.page)?.setOnClickListener { attachmentsHelper.pickPage() }

        // The reply is a pair whose second value is the shown text; a null reply hides the
        // reference row.
        viewModel.replyComment.observe(viewLifecycleOwner) { reply ->
            binding.referenceLayout.isVisible = reply != null
            binding.reference.text = reply?.second
        }
        // Clearing the reply in the view model lets the observer above hide the reference row.
        binding.referenceRemove.setOnClickListener { viewModel.removeReply() }

        binding.attachmentRecyclerView.bind(viewModel, this)
        // A sheet starts with no pages; those picked in it go out with its comment.
        viewModel.pages.value = listOf()
        // The helper's page list replaces pages on each change, and the pages observer below then
        // redraws the list.
        attachmentsHelper.pageMentionHelper.observe(viewLifecycleOwner) { viewModel.pages.value = it }
        // Only FileWithRecord entries count as comment attachments; links and pages in the content
        // are dropped, and each kept entry maps to its file.
        attachmentsHelper.viewModel.content.observe(viewLifecycleOwner) { content ->
            viewModel.attachments.value = content.attachments.filterIsInstance<FileWithRecord>().map { it.file }
        }
        // Uploads, attachments and pages each trigger a full rebuild, so the list follows
        // whichever changes.
        attachmentsHelper.viewModel.uploadingUris.observe(viewLifecycleOwner) { showAttachments() }
        viewModel.attachments.observe(viewLifecycleOwner) { showAttachments() }
        viewModel.pages.observe(viewLifecycleOwner) { showAttachments() }
    }

    /** The picked files (those uploading first) and pages under the editor, each with its remove button. */
    private fun showAttachments() = with(binding.attachmentRecyclerView) {
        // Rows go in a fixed order: uploads, then files, then pages; e.g. one upload, two files
        // and one page give four rows with the upload first.
        val helper = attachmentsHelper
        // Rebuilt from scratch each time, so removed items drop out without tracking individual
        // changes.
        data.clear()
        helper.viewModel.uploadingUris.value.orEmpty().forEach { data.add(CommentFileUploadItemDefinition(it) { helper.viewModel.cancelUpload(it) }) }
        helper.viewModel.content.value?.attachments.orEmpty().filterIsInstance<FileWithRecord>()
            .forEach { file -> data.add(CommentInputFileItemDefinition(file) { helper.viewModel.deleteAttachment(file) }) }
        viewModel.pages.value.orEmpty().forEach { page -> helper.pageMentionHelper.addPageItemDefinition(page, data, true) { helper.pageMentionHelper.removePage(it) } }
        // The list is hidden when it has no rows and shown again once any row exists.
        isVisible = data.isNotEmpty()
        notifyChanged()
    }

    /**
     * Buttons live in the toolbar's view tree, not the sheet's, so lookups start from the toolbar
     * root.
     */
    private fun rootView() = editorToolbar.rootView

    /**
     * Sends the editor content unless it is empty, then closes the sheet.
     */
    private fun send() {
        // A null content value falls back to defaultContent before parsing.
        val parser = Parser(ParserData(JsonDsl(), JSONObject(viewModel.contentWithEmpty.value ?: defaultContent)))
        // A missing is_empty result counts as empty, so nothing is sent in that case.
        val isEmpty = parser.operation.directReturn("is_empty", Boolean::class) ?: true
        // The "content" part is converted to a string and sent only when the editor reported it
        // non-empty.
        parser.compareTo("content") { content ->
            if (!isEmpty) viewModel.sendComment(content.toString())
        }
        // Runs whether or not a comment was sent, so an empty send just closes the sheet.
        dismiss()
    }

    private companion object {
        /**
         * Argument key for the full-screen flag, prefixed with the class name to keep it apart
         * from other arguments.
         */
        const val FULLSCREEN = "TheiaCommentEditorFragment.fullscreen"
    }
}
