/*
 * Hosts the rich text editor's toolbar and swaps the toolbar shown inside its container to match
 * editor state. The editor passed to the factory is wrapped in an EditorToolbar, which forwards
 * editor callbacks into a shared view model. View observers then react to focus and
 * table-selection changes by swapping child fragments or opening table and label dialogs. Each
 * dialog's result is sent back to the editor as an action call.
 */
package com.evrovik.base.text.rich

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.authScope
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentAdvancedRichTextEditorToolbarBinding
import com.evrovik.base.text.rich.toolbars.LabelToolBarFragment
import com.evrovik.base.text.rich.toolbars.insertLabelDialog
import com.evrovik.base.text.rich.toolbars.table.colTableDialog
import com.evrovik.base.text.rich.toolbars.table.rowTableDialog
import com.evrovik.base.text.rich.toolbars.table.wholeTableDialog
import com.evrovik.base.text.rich.wiki.WikiEditorFragment
import com.evrovik.base.text.rich.wiki.toolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.PickImageContract
import com.evrovik.base.tools.TakeCameraContract
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class AdvancedRichTextEditorToolBarFragment : Fragment() {

    /**
     * connection fragment
     */
    companion object {
        /**
         * Stores the editor in editors under the new instance. editorToolbar later looks it up
         * there, so an instance made any other way throws on first use of editorToolbar.
         */
        operator fun invoke(editor: RichTextEditor): AdvancedRichTextEditorToolBarFragment {
            val target = AdvancedRichTextEditorToolBarFragment()
            editors[target] = editor
            return target
        }
    }


    /**
     * onCreateView returns this binding's root, and EditorToolbar.view exposes the same root to
     * the editor.
     */
    private val binding: FragmentAdvancedRichTextEditorToolbarBinding by FragmentViewBindingProperty(
        FragmentAdvancedRichTextEditorToolbarBinding::class.java,
        null
    )


    /**
     * Registered as a property so it exists before the fragment is created, as activity-result
     * registration requires. A null result means no image was returned and is ignored.
     */
    val pickImageLauncher = registerForActivityResult(PickImageContract()) {
        if (it != null) {
            editorToolbar.input.insertImage(it)
        }
    }

    val takeCameraLauncher = registerForActivityResult(TakeCameraContract()) {
        if (it != null) {
            editorToolbar.input.insertImage(it)
        }
    }


    /**
     * Bridges editor callbacks to the view model: actives and focus go through postValue, and
     * table, connection and page-action events go through update.
     */
    inner class EditorToolbar(editor: RichTextEditor) : RichTextEditorToolbar(editor) {
        override fun onActivesChanged(actives: List<Active>) {
            viewModel.actives.postValue(actives)
        }

        override fun pickImage() {
            pickImageLauncher.launch(null)
        }

        /**
         * The getter builds a new adapter, including bots, on every access.
         */
        override val userSelectorAdapter: UserSelectorAdapter
            get() = AllUserSelectorAdapter(viewModel.authScope, null, includeBot = true)

        override fun takePhoto() {
            takeCameraLauncher.launch(null)
        }

        override val view: View
            get() = binding.root

        override fun onFocusChanged(focus: Focus?) {
            viewModel.focus.postValue(focus)
        }

        override fun onTableSelectChange(tableEvent: TableEvent) {
            viewModel.tableEvent.update(tableEvent)
        }

        override fun onConnectionChange(connectionEvent: ConnectionEvent) {
            viewModel.connectionEvent.update(connectionEvent)
        }

        override fun onPageActionEvent(pageActionEvent: PageActionEvent) {
            viewModel.pageActionEvent.update(pageActionEvent)
        }

    }

    /**
     * Lazy so the lookup happens on first use rather than at construction. If no editor was
     * registered for this instance, a bare Exception is thrown.
     */
    val editorToolbar: EditorToolbar by lazy {
        EditorToolbar(editors[this] ?: throw Exception())
    }

    private val viewModel by lazy { toolbarViewModel }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs the default toolbar, tagged with its class name so the focus observer can find
        // it by that tag.
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view,
            TheiaToolBarFragment::class.java.newInstance(),
            TheiaToolBarFragment::class.java.name
        ).commit()
        // While the connection is offline, focus changes are ignored. Focus that is null or of any
        // type other than LABEL or LINK restores the default toolbar if it is absent. LABEL focus
        // opens the label editor, and LINK focus leaves the current toolbar unchanged.
        viewModel.focus.observe(viewLifecycleOwner) {
            if (viewModel.connectionEvent.value?.type == ConnectionType.OFF_LINE) {
                return@observe
            }
            val theiaFragment =
                childFragmentManager.findFragmentByTag(TheiaToolBarFragment::class.java.name)
            if ((it?.type != FocusType.LABEL && it?.type != FocusType.LINK)
                && theiaFragment == null
            ) {
                childFragmentManager.beginTransaction().replace(
                    R.id.fragment_container_view,
                    TheiaToolBarFragment::class.java.newInstance(),
                    TheiaToolBarFragment::class.java.name
                ).commit()
            }
            if (it?.type == FocusType.LABEL) {
                replaceLabelFragment(it)
            }
        }
        // Each table selection type opens its own dialog, and every dialog forwards the chosen
        // action name and arguments to the editor. Offline state, a null event or any other type
        // opens nothing.
        viewModel.tableEvent.observe(this.viewLifecycleOwner) {
            if (viewModel.connectionEvent.value?.type == ConnectionType.OFF_LINE) {
                return@observe
            }
            when (it?.tableType) {
                TableSelectType.ON_TABLE_SELECT -> {
                    wholeTableDialog(this) { argument ->
                        editorToolbar.input.actionCall(argument.actionName.value, *argument.args)
                    }
                }
                TableSelectType.ON_TABLE_COL_SELECT -> {
                    colTableDialog(this) { argument ->
                        editorToolbar.input.actionCall(argument.actionName.value, *argument.args)
                    }
                }
                TableSelectType.ON_TABLE_ROW_SELECT -> {
                    rowTableDialog(this) { argument ->
                        editorToolbar.input.actionCall(argument.actionName.value, *argument.args)
                    }
                }
                else -> {}
            }
        }
    }

    private fun replaceLabelFragment(focus: Focus) {
        if (isLand()) {
            // A null focus value is parsed as an empty object, so the defaults apply: color
            // "#cacaca" and an empty label.
            val parser = Parser(ParserData(JsonDsl(), focus.value ?: JSONObject()))
            val color = parser.operation.directReturn("color", String::class) ?: "#cacaca"
            val label = parser.operation.directReturn("label", String::class) ?: ""
            // The dialog is attached to the enclosing WikiEditorFragment. Its callbacks send the
            // new color or label, together with the path, as a JSON argument to the matching
            // plugin action.
            insertLabelDialog(requireFindParentFragment(WikiEditorFragment::class.java) as WikiEditorFragment,
                label,
                color,
                setColorCallback = { str, paths ->
                    editorToolbar.input.actionCall(
                        WikiPluginActionName.SET_LABEL_COLOR.value,
                        JSONObject(mapOf("color" to str, "path" to paths))
                    )
                },
                setLabelCallback = { str, paths ->
                    editorToolbar.input.actionCall(
                        WikiPluginActionName.SET_LABEL_VALUE.value,
                        JSONObject(mapOf("label" to str, "path" to paths))
                    )
                })
        } else {
            // On narrow screens the label toolbar replaces the container's content instead of a
            // dialog being shown.
            childFragmentManager.beginTransaction().replace(
                R.id.fragment_container_view,
                LabelToolBarFragment::class.java.newInstance(),
                LabelToolBarFragment::class.java.name
            ).commit()
        }
    }


    /**
     * Treats a screen width of 600dp or more as wide. For example, 720 gives true and 411 gives
     * false, and a missing context yields 0, so false.
     */
    private fun isLand(): Boolean {
        val current = context?.resources?.configuration?.screenWidthDp ?: 0
        return current >= 600
    }

    /**
     * Uses the same container and class-name tag as the other swaps. T must have a public
     * no-argument constructor for newInstance to succeed.
     */
    inline fun <reified T : Fragment> replaceToolBarFragment() {
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view,
            T::class.java.newInstance(),
            T::class.java.name
        ).commit()
    }
}
