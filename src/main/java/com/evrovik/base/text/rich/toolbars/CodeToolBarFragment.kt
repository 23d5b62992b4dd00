/*
 * Shows the toolbar for a focused code block: the language picker, copy, delete, and an auto-wrap
 * switch. Each button turns into an action call on the rich text editor input. The toolbar view
 * model's focus stream feeds the language label and the switch state whenever the focus is on
 * code.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentTheiaToolbarCodeBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.TheiaToolBarFragment
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.dropDownTextSpan
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class CodeToolBarFragment : Fragment() {

    private val binding: FragmentTheiaToolbarCodeBinding by FragmentViewBindingProperty(
        FragmentTheiaToolbarCodeBinding::class.java,
        null
    )

    /**
     * Resolved lazily within the lifecycle because the parent fragment can only be found once this
     * fragment is attached.
     */
    private val theiaToolBarFragment: TheiaToolBarFragment by lifecycleLazy {
        requireFindParentFragment(this, TheiaToolBarFragment::class.java) as TheiaToolBarFragment
    }

    internal val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor(this).findRichTextEditorInput()
    }

    private val toolbarViewModel: ToolbarViewModel by lazy {
        getToolbarViewModel()
    }

    /**
     * Read through editorInput on every access rather than cached.
     */
    private val focusNode: InputFocusNode
        get() = editorInput.focusNode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Either language view may be absent from the inflated layout, so each is set only when
        // present. Plain Text is the label shown until the first code focus arrives.
        binding.language?.text = "Plain Text".dropDownTextSpan()
        binding.languageLarge?.text = "Plain Text".dropDownTextSpan()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusNode.showKeyboard(true)

        // The compact button opens the language list as a keyboard action of the parent toolbar,
        // while the large button opens it as a dialog anchored to itself.
        binding.language?.let { languageBtn ->
            theiaToolBarFragment.addKeyboardAction<LanguageListFragment>(languageBtn)
        }

        binding.languageLarge?.setOnClickListener { anchor ->
            parentFragment?.languageListDialog(anchor)
        }

        binding.copy.setOnClickListener {
            editorInput.actionCall(TheiaActionName.COPY_CODE.value)
            // The toast is shown right after the action call, without waiting for any result.
            Toast.makeText(requireContext(), stringRes(R.string.copy_success), Toast.LENGTH_SHORT)
                .show()
        }

        binding.codeDelete.setOnClickListener {
            editorInput.actionCall(TheiaActionName.REMOVE_CODE.value)
        }

        // Updates happen only for CODE focus, and other focus types leave the views unchanged. A
        // null value is read as an empty object, so a missing language gives "" to parseLanguage
        // and a missing auto_wrap reads as false.
        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            it?.let {
                if (it.type == FocusType.CODE) {
                    val value = it.value ?: JSONObject()
                    val parser = Parser(ParserData(JsonDsl(), value))

                    binding.language?.text = LanguageListFragment.parseLanguage(
                        parser.operation.directReturn("language", String::class) ?: ""
                    )

                    binding.languageLarge?.text = LanguageListFragment.parseLanguage(
                        parser.operation.directReturn("language", String::class) ?: ""
                    )

                    val autoWrap = parser.operation.directReturn("auto_wrap", Boolean::class)
                        ?: false
                    binding.switcher.isChecked = autoWrap

                    // The listener is replaced on each focus update and sends the opposite of the
                    // auto_wrap value last received. For example, auto_wrap true sends autoWrap
                    // false, and the switch resyncs when the next focus update arrives.
                    binding.switcher.setOnClickListener { _ ->
                        editorInput.actionCall(
                            TheiaActionName.SET_CODE_AUTO_WRAP.value,
                            JSONObject(mapOf("autoWrap" to !autoWrap))
                        )
                    }
                }
            }
        }
    }
}
