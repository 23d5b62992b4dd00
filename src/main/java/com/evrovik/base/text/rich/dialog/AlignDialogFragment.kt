/*
 * Shows the left, centre and right alignment choices as a scrollable list inside the align toolbar
 * popup. Each row is an icon-and-label span paired with its Align value string. Picking a row
 * applies that value to the editor input and closes the AlignToolBarDialogFragment that contains
 * it.
 */
package com.evrovik.base.text.rich.dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.Align
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.containerScrollView
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes

class AlignDialogFragment : Fragment() {
    /**
     * editorInput is used only in the click handler, so the editor is looked up on the first
     * click, when the fragment is already attached.
     */
    private val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor(this).findRichTextEditorInput()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val items = mutableListOf(
            SpannableStringBuilder().apply {
                // A missing icon key gives an empty string instead of null for the glyph argument.
                append(requireContext().iconTextSpan(stringRes(R.string.editor_align_left),
                    iconMap["align_left"]?.unicode.orEmpty()
                ))
            } to Align.LEFT.value,
            SpannableStringBuilder().apply {
                append(requireContext().iconTextSpan(stringRes(R.string.editor_align_center),
                    iconMap["align_center"]?.unicode.orEmpty()
                ))
            } to Align.CENTER.value,
            SpannableStringBuilder().apply {
                append(requireContext().iconTextSpan(stringRes(R.string.editor_align_right),
                    iconMap["align_right"]?.unicode.orEmpty()
                ))
            } to Align.RIGHT.value
        )
        // Each pair's second value, the Align string, is what the click handler receives as it.
        return requireContext().containerScrollView(items) {
            editorInput.setAlign(it)
            // If no parent of that type is found, the alignment is still applied and nothing is
            // dismissed.
            findParentFragment<AlignToolBarDialogFragment>()?.dismiss()
        }
    }
}
