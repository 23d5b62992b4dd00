/*
 * Drives a label toolbar for the rich text editor: a text field and a row of colour swatches that
 * collapses to one swatch and expands to all of them when tapped. When the toolbar view model
 * reports a LABEL focus, the focus JSON is parsed. The matching swatch is shown, falling back to
 * the first colour, and the label text is written into the field. Picking a colour while the row
 * is expanded sends SET_LABEL_COLOR to the editor input, and the add button sends SET_LABEL_VALUE.
 * Either call is made only when pathValue holds a path. The keyboard helper hides the whole root
 * when nothing is shown.
 */
package com.evrovik.base.text.rich.toolbars

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.evrovik.base.databinding.FragmentTheiaToolbarLabelBinding
import com.evrovik.base.network.currentJson
import com.evrovik.base.text.rich.ActionState
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.KeyboardActionHelper
import com.evrovik.base.text.rich.LabelView
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.WikiPluginActionName
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import java.util.Locale

import org.json.JSONObject

class LabelToolBarFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentTheiaToolbarLabelBinding::class.java, null)

    /**
     * Resolved on first access, which happens in onViewCreated through focusNode.
     */
    private val editorInput: RichTextEditorInput by lazy { findRichTextEditor().findRichTextEditorInput() }

    private val toolbarViewModel: ToolbarViewModel by lazy { getToolbarViewModel() }

    /**
     * Lazy because viewLifecycleOwner exists only once the fragment view has been created; the
     * first access is in onViewCreated.
     */
    private val keyboardActionHelper: KeyboardActionHelper by lazy {
        KeyboardActionHelper(viewLifecycleOwner)
    }

    /**
     * A getter, so it reads editorInput.focusNode again on every access.
     */
    private val focusNode get() = editorInput.focusNode

    /**
     * The factory ignores modelClass and always builds a LabelToolBarViewModel, scoped to this
     * fragment through ViewModelProvider.
     */
    private val viewModel by lazy {
        val factory: () -> LabelToolBarViewModel = { LabelToolBarViewModel() }
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
        }).get(LabelToolBarViewModel::class.java)
    }

    companion object {
        /**
         * All entries are lowercase, so lowercased colours from JSON can match them. The first
         * entry is the default for missing or unknown colours and is drawn as "#333" in the text
         * field.
         */
        val colors = arrayOf("#666", "#ff7575", "#f6c659", "#73d897", "#d287f8", "#56abfb")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = binding
        binding.container.applySystemBars(EdgeToEdge.PADDING_BOTTOM)

        binding.holder.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6.dp().toFloat()
            setColor(colorRes(com.evrovik.base.R.color.blue_500))
        }
        // One hidden swatch is made per colour. The list is reversed and each swatch is inserted
        // at index 0, so the children end up in colors order. For example, #56abfb goes in first
        // and #666 goes in last, leaving #666 at index 0. Because of this, child index i matches
        // colors[i].
        colors.map { color ->
            LabelView(requireContext()).apply {
                id = View.generateViewId()
                layoutParams = LinearLayout.LayoutParams(30.dp(), 30.dp()).apply {
                    topMargin = 5.dp()
                    bottomMargin = 5.dp()
                    marginEnd = 10.dp()
                }
                gone()
                setValue(color, false)
                setOnClickListener {
                    // Recolours the field but keeps the text it already has, then collapses or
                    // expands the row.
                    setEditTextBackground(color, binding.editText.text.toString())
                    tagClick(this)
                }
            }
        }.reversed().forEach {
            binding.transitionLinearView.addView(it, 0)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        focusNode.showKeyboard(true)

        val binding = binding

        keyboardActionHelper.init(binding.container, InputFocusNode(editorInput.view)) {
            // The toolbar stays visible for every keyboard action state except NothingShown.
            binding.root.isVisible = it != ActionState.NothingShown
        }

        binding.editText.requestFocus()
        // Focusing the field while the row is expanded collapses it onto the checked swatch.
        // Through tagClick, this also sends that swatch's colour again.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isShowing()) {
                binding.transitionLinearView.children.firstOrNull { it is LabelView && it.isChecked }
                    ?.let { (it as LabelView) }
                    ?.also {
                        tagClick(it)
                    }
            }
        }

        // This index is always 0, so the first swatch is the collapsed default.
        binding.transitionLinearView[colors.indexOf(colors.first())].visible()
        setEditTextBackground(colors.first(), "")

        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            if (it?.type == FocusType.LABEL) {
                // A null focus value is parsed as an empty object, so the colour and label fall
                // back to colors.first() and "".
                val json = Parser(ParserData(JsonDsl(), it.value ?: JSONObject()))
                // postValue delivers the value later on the main thread, not within this callback.
                viewModel.labelData.postValue(json.currentJson())
                binding.transitionLinearView.children.filterIsInstance<LabelView>()
                    .forEach {
                        it.gone()
                    }
                // The colour is lowercased before the lookup, so "#FF7575" matches. A colour not
                // in the list, such as "#000", becomes "#666".
                var color = (json.operation.directReturn("color", String::class) ?: colors.first()).lowercase(Locale.ROOT)
                if (color !in colors) {
                    color = colors.first()
                }
                // This relies on the child order set up in onCreateView. The colour is already
                // known to be in colors, so indexOf never returns -1 here.
                binding.transitionLinearView[colors.indexOf(color.lowercase(Locale.ROOT))].visible()

                val label = json.operation.directReturn("label", String::class) ?: ""
                setEditTextBackground(color, label)
            }
        }

        viewModel.labelData.observe(viewLifecycleOwner) {

        }

        viewModel.labelValue.observe(viewLifecycleOwner) {

        }

        viewModel.colorValue.observe(viewLifecycleOwner) {

        }

        viewModel.pathValue.observe(viewLifecycleOwner) {

        }

        binding.add.setOnClickListener {
            // Nothing is sent while pathValue is null.
            viewModel.pathValue.value?.also { path ->
                editorInput.actionCall(
                    WikiPluginActionName.SET_LABEL_VALUE.value, JSONObject(
                        mapOf(
                            "label" to binding.editText.text.toString(),
                            "path" to path
                        )
                    )
                )
            }
        }
    }

    // The colour picker counts as expanded only while every child is visible.
    private fun isShowing(): Boolean {
        return binding.transitionLinearView.children.firstOrNull { !it.isVisible } == null
    }

    /**
     * Toggles the swatch row. Every swatch is unchecked first, and the transition starts before
     * any visibility changes so that those changes are animated together.
     */
    private fun tagClick(labelView: LabelView) {
        val binding = binding
        binding.transitionLinearView.children.filterIsInstance<LabelView>().forEach {
            it.isChecked = false
        }
        val transition = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(Fade(Fade.OUT))
            addTransition(ChangeBounds())
            addTransition(Fade(Fade.IN))
            addTransition(Slide(Gravity.START))
        }
        TransitionManager.beginDelayedTransition(binding.transitionLinearView, transition)
        if (isShowing()) {
            // Expanded state: the clicked colour is sent, and every other swatch is hidden,
            // leaving only the clicked one.
            viewModel.pathValue.value?.also { path ->
                editorInput.actionCall(
                    WikiPluginActionName.SET_LABEL_COLOR.value, JSONObject(
                        mapOf(
                            "color" to labelView.color,
                            "path" to path,
                        )
                    )
                )
            }

            binding.transitionLinearView.children.filterIsInstance<LabelView>()
                .filterNot { it.id == labelView.id }.forEach {
                    it.gone()
                }
        } else {
            // Collapsed state: only the clicked swatch is checked. The focus listener later uses
            // this checked swatch to collapse the row.
            labelView.isChecked = true
            binding.transitionLinearView.children.forEach {
                it.visible()
            }
            // Focus is cleared so that the next tap into the field triggers the focus listener and
            // collapses the row.
            binding.editText.clearFocus()
        }
    }

    private fun setEditTextBackground(color: String, label: String) {
        // The first colour is replaced by "#333". The same colour sets the text colour and, at 10%
        // alpha, the rounded background.
        val colorValue = if (color == colors.first()) {
            "#333"
        } else color
        binding.editText.apply {
            setTextColor(colorValue.toColor())
            setText(label)
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 6.dp().toFloat()
                setColor(colorValue.toColor().withAlpha(0.1f))
            }
        }
    }

}
