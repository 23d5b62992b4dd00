/*
 * Shows the link toolbar for the rich text editor. When its view is created it raises the
 * keyboard, wires the unwrap button to the editor input and starts observing the toolbar view
 * model's focus. Each LINK focus fills the link label from the focus JSON and collects its "path"
 * array. The edit button then opens pickLink with the current link and text, and sends a SET_LINK
 * action with the picked values and that path.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.components.attachment.pickLink
import com.evrovik.base.databinding.FragmentTheiaToolbarLinkBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class LinkToolbarFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentTheiaToolbarLinkBinding::class.java, null)

    /**
     * Resolved on first access and then cached. Every action this fragment sends goes through this
     * input.
     */
    internal val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor().findRichTextEditorInput()
    }


    private val toolbarViewModel: ToolbarViewModel by lazy {
        getToolbarViewModel()
    }

    /**
     * A getter, not a cached value, so each use reads the input's current focus node.
     */
    private val focusNode: InputFocusNode get() = editorInput.focusNode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusNode.showKeyboard(true)

        binding.linkUnwrap.setOnClickListener {
            editorInput.actionCall(TheiaActionName.UNWRAP_LINK.value)
        }

        // Tied to viewLifecycleOwner, so the observer ends with the view. Focus events of any
        // other type leave the label and the edit listener unchanged.
        toolbarViewModel.focus.observe(this.viewLifecycleOwner) {
            if (it?.type == FocusType.LINK) {
                // A null value becomes an empty object, so the label falls back to "" and path
                // stays empty.
                val json = it.value ?: JSONObject()
                val parser = Parser(ParserData(JsonDsl(), json))

                binding.link.text = parser.operation.directReturn("link", String::class) ?: ""

                // Rebuilt for each LINK event and captured by the edit listener below, so SET_LINK
                // targets the link focused when that listener was set.
                val path = arrayListOf<Number>()
                parser.compareTo("path") { value: Any? ->
                    if (value is JSONArray) {
                        value.forEach {
                            // A non-numeric element makes this cast throw ClassCastException.
                            path.add(it as Number)
                        }
                    }
                }
                // Replaced on every LINK event, so it always closes over the latest parser and
                // path.
                binding.linkEdit.setOnClickListener {
                    focusNode.hideKeyboard()

                    focusNode.clearFocus()

                    // requireParentFragment throws IllegalStateException when this fragment has no
                    // parent fragment.
                    val hostFragment = requireParentFragment()
                    pickLink(
                        hostFragment,
                        parser.operation.directReturn("link", String::class) ?: "",
                        parser.operation.directReturn("text", String::class) ?: "",
                        {
                            // The picked pair maps first to url and second to text, while path
                            // passes through unchanged, e.g. [0, 3] is sent as [0, 3].
                            editorInput.actionCall(
                                TheiaActionName.SET_LINK.value,
                                JSONObject(
                                    mapOf(
                                        "text" to it.second,
                                        "url" to it.first,
                                        "path" to path
                                    )
                                )
                            )
                            // Reopens the keyboard that was hidden before the picker opened.
                            editorInput.focusNode.showKeyboard(true)
                        }
                    )
                }
            }
        }
    }


}
