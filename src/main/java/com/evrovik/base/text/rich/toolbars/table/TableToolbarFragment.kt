/*
 * Toolbar page shown while a single table is being edited. When its view is created, it asks the
 * editor's focus node to show the keyboard and sets up the cell-options button. Clicking that
 * button opens singleTableDialog, whose callback passes each chosen action name and its arguments
 * to the rich text editor input's actionCall.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentTheiaToolbarSingleTableBinding
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaToolBarFragment
import com.evrovik.base.text.rich.dropDownTextSpan
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes

class TableToolbarFragment : Fragment() {
    private val binding: FragmentTheiaToolbarSingleTableBinding by FragmentViewBindingProperty(
        FragmentTheiaToolbarSingleTableBinding::class.java,
        null
    )
    private val theiaToolBarFragment: TheiaToolBarFragment by lifecycleLazy {
        requireFindParentFragment<TheiaToolBarFragment>()
    }
    /**
     * Found through the enclosing rich text editor on first use, then cached.
     */
    internal val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor().findRichTextEditorInput()
    }

    /**
     * Read again from editorInput on each access rather than stored.
     */
    private val focusNode get() = editorInput.focusNode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusNode.showKeyboard(true)
        // The inflated layout may provide option, optionLarge or both, so each button that is
        // present gets the same label and click handling.
        binding.option?.let {
            it.text = dropDownTextSpan(stringRes(R.string.editor_table_cell_options))
            it.setOnClickListener {
                singleTableDialog(this) { argument ->
                    editorInput.actionCall(argument.actionName.value, *argument.args)
                }
            }
        }
        binding.optionLarge?.let {
            it.text = dropDownTextSpan(stringRes(R.string.editor_table_cell_options))
            it.setOnClickListener {
                singleTableDialog(this) { argument ->
                    editorInput.actionCall(argument.actionName.value, *argument.args)
                }
            }
        }
    }
}
