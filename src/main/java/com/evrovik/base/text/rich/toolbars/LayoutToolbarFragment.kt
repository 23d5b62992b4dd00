/*
 * Lets the user pick a column layout for the focused layout block or remove that block. Each
 * layout button sends a set-type-and-widths action with its WikiLayoutType value, and the delete
 * button sends a remove action. Taps do not set the checked states. Instead, the fragment observes
 * the toolbar view model's focus, and when that focus is a layout, its "type" field selects the
 * matching button. The binding and the observer are only valid between view creation and view
 * destruction.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentTheiaToolbarLayoutBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.WikiLayoutType
import com.evrovik.base.text.rich.WikiPluginActionName
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class LayoutToolbarFragment : Fragment() {
    private val binding: FragmentTheiaToolbarLayoutBinding by FragmentViewBindingProperty<FragmentTheiaToolbarLayoutBinding>(
        FragmentTheiaToolbarLayoutBinding::class.java,
        null
    )

    private val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor().findRichTextEditorInput()
    }

    /**
     * A getter rather than a cached value, so each read follows the editor input's current focus
     * node.
     */
    private val focusNode: InputFocusNode get() = editorInput.focusNode

    private val toolbarViewModel: ToolbarViewModel by lazy {
        getToolbarViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the keyboard up while the panel is shown.
        focusNode.showKeyboard(true)
        binding.apply {
            twoLine.setOnClickListener {
                setLayoutTypeAndWidths(WikiLayoutType.TWO_COLUMNS.value)
            }
            threeLine.setOnClickListener {
                setLayoutTypeAndWidths(WikiLayoutType.THREE_COLUMNS.value)
            }
            leftLayout.setOnClickListener {
                setLayoutTypeAndWidths(WikiLayoutType.LEFT_SIDEBAR.value)
            }
            rightLayout.setOnClickListener {
                setLayoutTypeAndWidths(WikiLayoutType.RIGHT_SIDEBAR.value)
            }
            leftRightLayout.setOnClickListener {
                setLayoutTypeAndWidths(WikiLayoutType.BETWEEN_SIDEBAR.value)
            }
            layoutDelete.setOnClickListener {
                editorInput.actionCall(WikiPluginActionName.REMOVE_LAYOUT.value)
            }
        }
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed rather than
        // reaching a released binding.
        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            // Focus on anything other than a layout leaves the current checks as they are.
            if (it?.type == FocusType.LAYOUT) {
                // A null value or a missing "type" yields "", which unchecks all five buttons; a
                // three-column type checks threeLine.
                val valObject = it.value ?: JSONObject()
                val type = Parser(ParserData(JsonDsl(), valObject)).operation
                    .directReturn("type", String::class) ?: ""
                binding.apply {
                    twoLine.isChecked = type == WikiLayoutType.TWO_COLUMNS.value
                    threeLine.isChecked = type == WikiLayoutType.THREE_COLUMNS.value
                    leftLayout.isChecked = type == WikiLayoutType.LEFT_SIDEBAR.value
                    rightLayout.isChecked = type == WikiLayoutType.RIGHT_SIDEBAR.value
                    leftRightLayout.isChecked = type == WikiLayoutType.BETWEEN_SIDEBAR.value
                }
            }
        }
    }

    /**
     * Shared by all five layout buttons; the payload is a single "type" key.
     */
    private fun setLayoutTypeAndWidths(type: String) {
        editorInput.actionCall(
            actionName = WikiPluginActionName.SET_LAYOUT_TYPE_AND_WIDTHS.value,
            JSONObject(mapOf("type" to type)),
        )
    }
}
