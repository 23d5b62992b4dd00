/*
 * Shows an emoji board in a toolbar popup over the rich text editor. Picking an emoji inserts it
 * into the editor input and closes the popup, while the delete key removes text backward and keeps
 * the popup open. The content area is fixed at 400 by 400 dp.
 */
package com.evrovik.base.text.rich.dialog

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.emoji.EmojiBoardAdapter
import com.evrovik.base.emoji.emojiBoardFragment
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.toolbars.TheiaToolBarDialogFragment
import com.evrovik.base.tools.dp

class EmojiBoardExpandableDialogFragment : TheiaToolBarDialogFragment() {
    /**
     * Lazy, so the editor is looked up only on first use, which happens inside the board
     * callbacks.
     */
    private val editorInput: RichTextEditorInput by lazy { findRichTextEditor().findRichTextEditorInput()}
    override fun getContainerFragment(): Fragment {
        return emojiBoardFragment(
                EmojiBoardAdapter(
                        {
                            editorInput.insertEmoji(it)
                            // Closing after each insert means one emoji per opening.
                            dismiss()
                        },
                        {
                            // This callback does not dismiss, so the delete key can be pressed
                            // repeatedly.
                            editorInput.deleteBackward()
                        }
                )
        )
    }

    override fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(dp(400), dp(400))
    }
}
