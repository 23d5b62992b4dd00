/*
 * Builds the rich text editor's formatting toolbar. Plain buttons call the editor toolbar or the
 * editor input directly, or open dialogs. The add, style and emoji icons are registered with a
 * KeyboardActionHelper, which gets a hide callback and a show-or-add callback for a child fragment
 * in actionLayout. Two LiveData observers on the toolbar view model drive the rest: actives sets
 * checked states, colors, the align icon and the heading label, and focus enables or disables
 * styling controls and swaps the context fragment in tips_container. Both observers drop updates
 * while the connection event is offline.
 */
package com.evrovik.base.text.rich

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.evrovik.base.R
import com.evrovik.base.components.attachment.pickLink
import com.evrovik.base.databinding.FragmentTheiaToolbarBinding
import com.evrovik.base.emoji.EmojiBoardAdapter
import com.evrovik.base.emoji.EmojiBoardFragment
import com.evrovik.base.emoji.emojiBoardFragment
import com.evrovik.base.text.rich.dialog.alignDialog
import com.evrovik.base.text.rich.dialog.backgroundColorDialog
import com.evrovik.base.text.rich.dialog.emojiDialog
import com.evrovik.base.text.rich.dialog.fontColorDialog
import com.evrovik.base.text.rich.dialog.headingDialog
import com.evrovik.base.text.rich.dialog.indentsDialog
import com.evrovik.base.text.rich.toolbars.ActivesPagerFragment
import com.evrovik.base.text.rich.toolbars.AlertToolbarFragment
import com.evrovik.base.text.rich.toolbars.CodeToolBarFragment
import com.evrovik.base.text.rich.toolbars.ImageToolbarFragment
import com.evrovik.base.text.rich.toolbars.InsertFragment
import com.evrovik.base.text.rich.toolbars.LayoutToolbarFragment
import com.evrovik.base.text.rich.toolbars.LinkToolbarFragment
import com.evrovik.base.text.rich.toolbars.addMoreDialog
import com.evrovik.base.text.rich.toolbars.table.TableToolbarFragment
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

/**
 * Child fragments are looked up by a tag equal to their class name, and every show-or-add path
 * checks that tag first, so repeated toggles reuse one instance instead of stacking new ones.
 */
class TheiaToolBarFragment: Fragment() {

    val binding by FragmentViewBindingProperty(FragmentTheiaToolbarBinding::class.java, null)

    private val wikiEditorFragment by lazy { findRichTextEditor() }
    /**
     * Reading this forces wikiEditorFragment to resolve first, so the editor must already be
     * findable when onViewCreated first touches the input.
     */
    internal val editorInput by lazy { wikiEditorFragment.findRichTextEditorInput() }
    private val editorToolbar by lazy { wikiEditorFragment.findRichTextEditorToolbar() }
    private val toolbarViewModel by lazy { getToolbarViewModel() }
    /**
     * Built on first access from viewLifecycleOwner, which a Fragment only provides once its view
     * exists, so it must not be read before onCreateView returns; its first use is in
     * onViewCreated.
     */
    val keyboardActionHelper by lazy { KeyboardActionHelper(viewLifecycleOwner) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Starts the heading dropdown on the main-text label; the actives observer later replaces
        // it with the matching heading level.
        binding.heading?.text = dropDownTextSpan(stringRes(R.string.editor_heading_main))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the action area to the editor's input view; when the helper reports
        // ActionState.NothingShown the whole toolbar root is hidden, and any other state makes it
        // visible again.
        keyboardActionHelper.init(binding.actionLayout, InputFocusNode(editorInput.view)) {
            binding.root.isVisible = it != ActionState.NothingShown
        }

        // ViewBinding makes a field nullable when the view is missing from some layout variant; on
        // a layout without this button or without actionLayout, no action is registered.
        binding.add?.apply {
            binding.actionLayout?.let { actionLayout ->
                keyboardActionHelper.add(
                    this,
                    drawableRes(R.drawable.icon_theia_toolbar_add),
                    drawableRes(R.drawable.icon_theia_toolbar_close),
                    {
                        // Hide callback: the InsertFragment stays attached so its state survives,
                        // and nothing happens if it was never added.
                        childFragmentManager.commit {
                            val fragment =
                                childFragmentManager.findFragmentByTag(InsertFragment::class.java.name)
                            fragment?.let { hide(it) }
                        }
                    },
                    {
                        // Show callback: re-shows the instance the tag lookup finds, otherwise
                        // adds a new InsertFragment into actionLayout under its class-name tag.
                        childFragmentManager.commit {
                            childFragmentManager.findFragmentByTag(InsertFragment::class.java.name)
                                    ?.let { show(it) }
                                    ?: add(
                                        actionLayout.id,
                                        InsertFragment::class.java.newInstance(),
                                        InsertFragment::class.java.name
                                    )
                        }
                    }
                )
            }
        }

        // Same hide and show-or-add pattern as the add button, applied to ActivesPagerFragment.
        binding.style?.apply {
            binding.actionLayout?.let { actionLayout ->
                keyboardActionHelper.add(
                    this, drawableRes(R.drawable.icon_theia_toolbar_active_normal),
                    drawableRes(R.drawable.icon_theia_toolbar_close), {
                        childFragmentManager.commit {
                            childFragmentManager.findFragmentByTag(ActivesPagerFragment::class.java.name)
                                ?.let { hide(it) }
                        }
                    },
                    {
                        childFragmentManager.commit {
                            childFragmentManager.findFragmentByTag(ActivesPagerFragment::class.java.name)
                                    ?.let { show(it) }
                                    ?: add(
                                        actionLayout.id,
                                        ActivesPagerFragment::class.java.newInstance(),
                                        ActivesPagerFragment::class.java.name
                                    )
                        }
                    })
            }
        }

        // The unchecked and checked icons are the same drawable, so the emoji button's icon does
        // not change with its state.
        binding.emoji?.apply {
            keyboardActionHelper.add(
                this,
                drawableRes(R.drawable.icon_emoji),
                drawableRes(R.drawable.icon_emoji),
                {
                    childFragmentManager.commit {
                        childFragmentManager.findFragmentByTag(EmojiBoardFragment::class.java.name)
                            ?.let { hide(it) }
                    }
                },
                {
                    // actionLayout is read when the board is to be shown; if this layout has none,
                    // the callback returns without adding anything.
                    val actionLayout = binding.actionLayout ?: return@add
                    childFragmentManager.commit {
                        childFragmentManager.findFragmentByTag(EmojiBoardFragment::class.java.name)
                                ?.let { show(it) }
                                ?: add(
                                    actionLayout.id,
                                    emojiBoardFragment(
                                        EmojiBoardAdapter(
                                            {
                                                // Each picked emoji goes straight into the editor
                                                // input, and the second lambda maps the board's
                                                // delete key to deleteBackward.
                                                editorInput.insertEmoji(it)
                                            },
                                            {
                                                editorInput.deleteBackward()
                                            }),
                                    ),
                                    EmojiBoardFragment::class.java.name
                                )
                    }
                }
            )
        }

        // These toggles only send an ActiveType instance to the editor toolbar; their checked
        // state is not set here but comes back through the actives observer.
        binding.bold.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.BOLD.instance())
        }
        binding.italic.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.ITALIC.instance())
        }
        binding.numberedList.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.NUMBERED_LIST.instance())
        }
        binding.bulletedList.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.BULLETED_LIST.instance())
        }
        binding.picture.setOnClickListener {
            editorToolbar.pickImage()
        }

        binding.mentionWorkItem.setOnClickListener {
            editorToolbar.selectWorkItem()
        }

        binding.blockquote.setOnClickListener {
            editorInput.toggleBlockQuote()
        }
        binding.at.setOnClickListener {
            editorToolbar.selectUser()
        }
        binding.addLarge?.setOnClickListener {
            // Unchecks at once so the compound button works as a plain trigger for the dialog
            // instead of staying toggled.
            binding.addLarge?.isChecked = false
            addMoreDialog(it)
        }

        binding.emojiLarge?.setOnClickListener {
            binding.emojiLarge?.isChecked = false
            emojiDialog(it)
        }
        // Heading, align and indents open dialogs that are given the clicked view; the chosen
        // value shows up later through actives.
        binding.heading?.setOnClickListener {
            headingDialog(it)
        }
        binding.align?.setOnClickListener {
            alignDialog(it)
        }
        binding.indents?.setOnClickListener {
            indentsDialog(it)
        }

        binding.underline?.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.UNDERLINED.instance())
        }

        binding.strike?.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.STRIKE.instance())
        }

        binding.inlineCode?.setOnClickListener {
            editorToolbar.toolbarClick(ActiveType.INLINE_CODE.instance())
        }
        binding.todo.setOnClickListener {
            editorInput.toggleTodoItem()
        }

        toolbarViewModel.actives.observe(viewLifecycleOwner) { actives ->
            val connectionEvent = toolbarViewModel.connectionEvent.value
            // While offline, updates are dropped, so checked states, colors and labels keep their
            // last values.
            if (connectionEvent?.type == ConnectionType.OFF_LINE) return@observe

            binding.bold.isChecked = actives.containsType(ActiveType.BOLD)
            binding.italic.isChecked = actives.containsType(ActiveType.ITALIC)
            binding.underline?.isChecked = actives.containsType(ActiveType.UNDERLINED)
            binding.strike?.isChecked = actives.containsType(ActiveType.STRIKE)
            binding.numberedList.isChecked = actives.containsType(ActiveType.NUMBERED_LIST)
            binding.bulletedList.isChecked = actives.containsType(ActiveType.BULLETED_LIST)
            binding.blockquote.isChecked = actives.containsType(ActiveType.BLOCK_QUOTE)
            binding.todo.isChecked = actives.containsType(ActiveType.CHECK_ITEM)
            // Falls back to "#333" when no COLOR active exists or its value is null; the value is
            // turned into a string before setColor.
            binding.fontColor?.setColor((actives.firstOrNull { it.type == ActiveType.COLOR }?.value
                    ?: "#333").toString())
            binding.backgroundColor?.setColor((actives.firstOrNull { it.type == ActiveType.BACKGROUND_COLOR }?.value
                    ?: "#333").toString())

            // Only LEFT, CENTER and RIGHT change the icon; a missing ALIGN active or any other
            // value leaves the previous icon in place.
            val align = actives.firstOrNull { it.type == ActiveType.ALIGN }
            val alignValue = align?.value
            binding.align?.let {
                if (alignValue == Align.LEFT.value) {
                    it.setImage(drawableRes(R.drawable.icon_theia_toolbar_align_left))
                } else if (alignValue == Align.CENTER.value) {
                    it.setImage(drawableRes(R.drawable.icon_theia_toolbar_align_center))
                } else if (alignValue == Align.RIGHT.value) {
                    it.setImage(drawableRes(R.drawable.icon_theia_toolbar_align_right))
                }
            }

            binding.heading?.let {
                val heading = actives.firstOrNull { it.type == ActiveType.HEADING }
                val value = heading?.value
                // Values ONE to FOUR map to their own labels; a null or unmatched HEADING value,
                // for example when no heading is active, falls back to the main-text label.
                it.setText(
                    when (value) {
                        Heading.ONE.value -> dropDownTextSpan(stringRes(R.string.editor_heading_1))
                        Heading.TWO.value -> dropDownTextSpan(stringRes(R.string.editor_heading_2))
                        Heading.THREE.value -> dropDownTextSpan(stringRes(R.string.editor_heading_3))
                        Heading.FOUR.value -> dropDownTextSpan(stringRes(R.string.editor_heading_4))
                        else -> dropDownTextSpan(stringRes(R.string.editor_heading_main))
                    }
                )
            }
        }

        toolbarViewModel.focus.observe(viewLifecycleOwner) { focus ->
            val connectionEvent = toolbarViewModel.connectionEvent.value
            // Offline focus changes are dropped too, leaving the enabled states and the context
            // fragment as they were.
            if (connectionEvent?.type == ConnectionType.OFF_LINE) return@observe

            val enabled = focus?.type != FocusType.CODE
            binding.style?.isEnabled = enabled
            binding.bold.isEnabled = enabled
            binding.italic.isEnabled = enabled
            binding.underline?.isEnabled = enabled
            binding.strike?.isEnabled = enabled
            binding.inlineCode?.isEnabled = enabled
            binding.fontColor?.isEnabled = enabled
            binding.backgroundColor?.isEnabled = enabled
            binding.align?.isEnabled = enabled
            binding.indents?.isEnabled = enabled

            // Each listed focus type maps to its own context fragment in tips_container; DATE runs
            // a date action instead, LINK may open a picker, and any other or null type installs
            // an empty Fragment, which takes the previous context toolbar out of the container.
            when (focus?.type) {
                FocusType.ALERT -> replaceToolBarContainerFragment<AlertToolbarFragment>()

                FocusType.IMAGE -> replaceToolBarContainerFragment<ImageToolbarFragment>()

                FocusType.CODE -> replaceToolBarContainerFragment<CodeToolBarFragment>()

                FocusType.LAYOUT -> replaceToolBarContainerFragment<LayoutToolbarFragment>()

                FocusType.TABLE_CELL -> replaceToolBarContainerFragment<TableToolbarFragment>()

                // A missing focus value becomes an empty JSONObject, so dateFocus always gets an
                // object to parse.
                FocusType.DATE -> dateFocus(focus.value ?: JSONObject())

                FocusType.LINK -> replaceLinkFragment(focus)

                else -> replaceToolBarContainerFragment<Fragment>()
            }
        }

        binding.fontColor?.setOnClickListener {
            fontColorDialog(it)
        }
        binding.backgroundColor?.setOnClickListener {
            backgroundColorDialog(it)
        }
    }

    /**
     * Reads the "date" field as a Long, defaulting to 0L when absent, passes it to
     * theiaDateFocusAction on the toolbar root, and sends the callback's result back to the editor
     * as SET_DATE_VALUE.
     */
    private fun dateFocus(jsonObject: JSONObject) {
        val parser = Parser(ParserData(JsonDsl(), jsonObject))
        theiaDateFocusAction(
            binding.root,
            parser.operation.directReturn("date", Long::class) ?: 0L
        ) {
            editorInput.actionCall(WikiPluginActionName.SET_DATE_VALUE.value, it)
        }
    }

    /**
     * When isLand is true the link is edited through pickLink; otherwise LinkToolbarFragment is
     * installed in tips_container.
     */
    private fun replaceLinkFragment(focus: Focus) {
        if (isLand()) {
            val value = focus.value ?: JSONObject()
            val parser = Parser(ParserData(JsonDsl(), value))
            val focusNode = editorInput.focusNode
            // The keyboard is hidden and focus cleared before the picker opens; the keyboard is
            // shown again only in the result callback.
            focusNode.hideKeyboard()
            focusNode.clearFocus()
            // Collects the focused link's path from the "path" JSONArray; each element must be a
            // Number or the cast throws, and a value that is not an array adds nothing, so
            // SET_LINK is then sent with an empty path.
            val paths = arrayListOf<Number>()
            parser.compareTo("path") {
                if (it is JSONArray) {
                    it.forEach { paths.add(it as Number) }
                }
            }
            // Pre-fills the picker with the current link and text, each defaulting to an empty
            // string; the result is destructured into url and text and sent together with the
            // collected path.
            pickLink(requireParentFragment(),
                parser.operation.directReturn("link", String::class) ?: "",
                parser.operation.directReturn("text", String::class) ?: ""
            ) { (url, text) ->
                editorInput.actionCall(
                    TheiaActionName.SET_LINK.value,
                    JSONObject(
                        mapOf(
                            "text" to text,
                            "url" to url,
                            "path" to paths
                        )
                    )
                )
                editorInput.focusNode.showKeyboard(true)
            }
            // Returns so the wide-screen branch never installs the link toolbar fragment.
            return
        }

        // Mirrors replaceToolBarContainerFragment: a repeated LINK focus finds the tag and skips
        // both the replace and the scroll.
        if (childFragmentManager.findFragmentByTag(LinkToolbarFragment::class.java.name) == null) {
            childFragmentManager.commit {
                replace(
                    R.id.tips_container,
                    LinkToolbarFragment::class.java.newInstance(),
                    LinkToolbarFragment::class.java.name
                )
            }
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    // 屏幕宽度不小于600dp时为true
    private fun isLand() = context?.resources?.configuration?.screenWidthDp ?: 0 >= 600


    /**
     * Generic form of the inline blocks in onViewCreated: registers iconView with a hide callback
     * and a show-or-add callback for T under T's class name, and registers nothing without
     * actionLayout. T is created by reflection, so it needs a public no-argument constructor.
     */
    private inline fun <reified T : Fragment> addKeyboardAction(
        iconView: ImageView, uncheckedIcon: Drawable, checkIcon: Drawable
    ) {
        binding.actionLayout?.let { actionLayout ->
            keyboardActionHelper.add(
                iconView, uncheckedIcon, checkIcon,
                {
                    childFragmentManager.commit {
                        val fragment =
                            childFragmentManager.findFragmentByTag(T::class.java.name)
                        fragment?.let { hide(it) }
                    }
                }) {
                childFragmentManager.commit {
                    childFragmentManager.findFragmentByTag(T::class.java.name)
                            ?.let { show(it) }
                            ?: add(actionLayout.id, T::class.java.newInstance(), T::class.java.name)
                }
            }
        }
    }

    /**
     * Boolean-driven variant: the first callback is empty and the second gets a flag, where true
     * shows or adds T and false hides it.
     */
    inline fun <reified T : Fragment> addKeyboardAction(iconView: View) {
        binding.actionLayout?.let {
            val actionLayout = it
            keyboardActionHelper.add(iconView, { _, _ ->

            }) {
                if (it) {
                    childFragmentManager.commit {
                        childFragmentManager.findFragmentByTag(T::class.java.name)
                            ?.let {
                                show(
                                    it
                                )
                            }
                            ?: add(
                                actionLayout.id,
                                T::class.java.newInstance(),
                                T::class.java.name
                            )
                    }
                } else {
                    childFragmentManager.commit {
                        val fragment =
                            childFragmentManager.findFragmentByTag(T::class.java.name)
                        fragment?.let { hide(it) }
                    }
                }
            }
        }
    }

    /**
     * Puts a new T into tips_container only when no fragment with T's tag exists. Because replace
     * takes out the fragment already there, switching focus type installs the new one, while
     * repeated events of the same type do nothing. With T = Fragment an empty fragment clears the
     * container.
     */
    private inline fun <reified T : Fragment> replaceToolBarContainerFragment() {
        if (childFragmentManager.findFragmentByTag(T::class.java.name) == null) {
            childFragmentManager.commit {
                replace(
                    R.id.tips_container,
                    T::class.java.newInstance(),
                    T::class.java.name
                )
            }
            // Scrolls back to the start only after a fresh fragment has been committed.
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }
}
