/*
 * Shows two rows, increase and decrease indent, each pairing an icon-and-label span with its
 * Indents value. A tap passes the value to the editor input and closes the enclosing
 * IndentsToolBarDialogFragment. The editor input is looked up lazily, on the first tap.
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
import com.evrovik.base.text.rich.Indents
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.containerScrollView
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes

class IndentsDialogFragment : Fragment() {
    private val editorInput: RichTextEditorInput by lazy { findRichTextEditor().findRichTextEditorInput() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val items = mutableListOf(
                SpannableStringBuilder().apply {
                    // A missing icon entry falls back to an empty string instead of failing.
                    append(iconTextSpan(requireContext(), stringRes(R.string.editor_increase), iconMap["increase"]?.unicode
                            ?: ""))
                } to Indents.INCREASE.value,
                SpannableStringBuilder().apply {
                    // Same fallback as above when this icon key has no entry.
                    append(iconTextSpan(requireContext(), stringRes(R.string.editor_decrease), iconMap["decrese"]?.unicode
                            ?: ""))
                } to Indents.DECREASE.value
        )
        // The tapped row's value goes to setIndents, then the popup is dismissed; because of as?,
        // a missing or different ancestor just skips the dismissal.
        return requireContext().containerScrollView(items) {
            editorInput.setIndents(it)
            (findParentFragment(IndentsToolBarDialogFragment::class.java) as? IndentsToolBarDialogFragment)?.dismiss()
        }
    }
}
