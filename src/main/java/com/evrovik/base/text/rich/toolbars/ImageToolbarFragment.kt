/*
 * Image toolbar: three alignment buttons and two wrap-layout buttons send named editor actions
 * with a one-key JSON argument, and a delete button sends a removal action. The editor input and
 * toolbar view model are looked up lazily, which first happens inside onViewCreated, so the
 * fragment must sit where findRichTextEditor and getToolbarViewModel can resolve. Button checked
 * states are not set by the clicks; they come back through the view model's focus LiveData
 * whenever the focused node is an image. After all wiring, showKeyboard(true) is called on the
 * input's focus node.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentTheiaToolbarImageBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.ImageActionKey
import com.evrovik.base.text.rich.ImageAlignment
import com.evrovik.base.text.rich.ImageLayoutTypes
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class ImageToolbarFragment : Fragment() {
    /**
     * onCreateView returns binding.root without using its inflater or container arguments, so the
     * view comes from this property.
     */
    private val binding by FragmentViewBindingProperty(FragmentTheiaToolbarImageBinding::class.java, null)

    private val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor().findRichTextEditorInput()
    }

    private val toolbarViewModel: ToolbarViewModel by lazy {
        getToolbarViewModel()
    }

    /**
     * Read from editorInput on each access rather than cached.
     */
    private val focusNode: InputFocusNode
        get() = editorInput.focusNode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each alignment click sends SET_IMAGE_ALIGN with a single-entry object, for example the
        // ALIGN key mapped to LEFT's value.
        binding.alignLeft.setOnClickListener {
            editorInput.actionCall(
                TheiaActionName.SET_IMAGE_ALIGN.value, JSONObject(
                    mapOf(ImageActionKey.ALIGN.value to ImageAlignment.LEFT.value)
                )
            )
        }
        binding.alignCenter.setOnClickListener {
            editorInput.actionCall(
                TheiaActionName.SET_IMAGE_ALIGN.value, JSONObject(
                    mapOf(ImageActionKey.ALIGN.value to ImageAlignment.CENTER.value)
                )
            )
        }
        binding.alignRight.setOnClickListener {
            editorInput.actionCall(
                TheiaActionName.SET_IMAGE_ALIGN.value, JSONObject(
                    mapOf(ImageActionKey.ALIGN.value to ImageAlignment.RIGHT.value)
                )
            )
        }

        // The wrap buttons use SET_IMAGE_LAYOUT and the LAYOUT key, separate from the alignment
        // action above.
        binding.layoutLeft.setOnClickListener {
            editorInput.actionCall(
                TheiaActionName.SET_IMAGE_LAYOUT.value, JSONObject(
                    mapOf(ImageActionKey.LAYOUT.value to ImageLayoutTypes.WRAP_LEFT.value)
                )
            )
        }
        binding.layoutRight.setOnClickListener {
            editorInput.actionCall(
                TheiaActionName.SET_IMAGE_LAYOUT.value, JSONObject(
                    mapOf(ImageActionKey.LAYOUT.value to ImageLayoutTypes.WRAP_RIGHT.value)
                )
            )
        }

        binding.delete.setOnClickListener {
            // Removal is sent with no JSON argument.
            editorInput.actionCall(TheiaActionName.REMOVE_IMAGE.value)
        }

        // Only IMAGE focus updates the buttons; a null focus or any other type leaves their
        // checked states as they were.
        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            if (it?.type == FocusType.IMAGE) {
                // A null value is replaced by an empty JSONObject so the parser is always given an
                // object.
                val value = it.value ?: JSONObject()
                val parser = Parser(ParserData(JsonDsl(), value))
                // The wrap layout wins; the alignment is only used when no layout is set
                var layoutType = parser.operation
                    .directReturn("layout", String::class)
                if (layoutType == null) {
                    layoutType = parser.operation
                        .directReturn("align", String::class)
                }

                // One string is compared against all five constants. For example, with no layout
                // and an align equal to CENTER's value, only alignCenter is checked. A value
                // matching none of them clears every button.
                binding.alignLeft.isChecked = layoutType == ImageAlignment.LEFT.value
                binding.alignCenter.isChecked = layoutType == ImageAlignment.CENTER.value
                binding.alignRight.isChecked = layoutType == ImageAlignment.RIGHT.value
                binding.layoutLeft.isChecked = layoutType == ImageLayoutTypes.WRAP_LEFT.value
                binding.layoutRight.isChecked = layoutType == ImageLayoutTypes.WRAP_RIGHT.value
            }
        }

        // Called last, after the listeners and the observer are registered.
        focusNode.showKeyboard(true)
    }
}
