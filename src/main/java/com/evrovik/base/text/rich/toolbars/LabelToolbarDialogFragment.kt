/*
 * Edits one label's name and color in a bottom sheet, driven by the adapter that insertLabelDialog
 * stored in labelMap under the UUID in the arguments. A row of palette swatches is prepended to
 * the layout. Tapping a swatch checks it, restyles the text field and reports the color at once.
 * The add button reports the typed name and closes the sheet. Focus events of type LABEL from the
 * shared toolbar view model replace the shown name and color and the path list that both callbacks
 * receive. Destroying the fragment removes its map entry, which lets the next dialog open.
 */
package com.evrovik.base.text.rich.toolbars

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.get
import com.evrovik.base.databinding.FragmentTheiaToolbarLabelDialogBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.LabelView
import com.evrovik.base.text.rich.toolbars.LabelToolBarFragment.Companion.colors
import com.evrovik.base.text.rich.wiki.toolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.dialog.BottomDialogFragment2
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class LabelToolbarDialogFragment : BottomDialogFragment2() {
    /**
     * Throws when the argument is missing, so the fragment must be created with the UUID bundle.
     */
    private val uuid by lazy {
        arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid") ?: throw Exception()
    }
    private val binding by FragmentViewBindingProperty(FragmentTheiaToolbarLabelDialogBinding::class.java, null)
    private val theiaToolbarViewModel by lazy { toolbarViewModel }
    private val labelAdapter by lazy { labelMap[uuid] ?: throw Exception() }
    /**
     * Path of the focused label, filled only by LABEL focus events; it stays empty until one
     * arrives.
     */
    var paths = mutableListOf<Number>()

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        binding.linearLayout.apply {
            // Reversing and inserting each view at index 0 keeps palette order ahead of any
            // existing children. For [a, b, c], c then b then a go to the front, giving a, b, c,
            // so child index equals palette index.
            colors.mapIndexed { index, color ->
                LabelView(context).apply {
                    id = View.generateViewId()
                    layoutParams = LinearLayout.LayoutParams(dp(35), dp(35)).apply {
                        topMargin = dp(5)
                        bottomMargin = dp(5)
                        marginEnd = dp(12)
                    }
                    setValue(color, false)
                    setOnClickListener {
                        // Read before restyling because setEditTextBackground rewrites the text;
                        // passing it back keeps what the user typed.
                        val currentContent = binding.editText.text.toString()
                        pickColor(index, color)
                        labelAdapter.setColorCallback(color, paths)
                        setEditTextBackground(color, currentContent)
                    }
                }
            }.reversed().forEach { addView(it, 0) }
        }

        return binding.root
    }

    private fun pickColor(index: Int, color: String) {
        binding.linearLayout.children.forEach { (it as LabelView).isChecked = false }
        (binding.linearLayout[index] as LabelView).isChecked = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editText.run {
            requestFocus()
            showKeyboard()
        }
        // Lifts the add button above the system bars and keyboard; reassigning layoutParams after
        // changing the margin requests a new layout.
        binding.add.doOnApplyWindowInsets { v, insets, padding, margin ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.post {
                (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = margin.bottom + systemBars.bottom
                v.layoutParams = v.layoutParams
            }

            insets
        }

        val originalColor = labelAdapter.labelColor

        // A saved color outside the palette leaves every swatch unchecked, while no saved color
        // checks the first one.
        if (originalColor.isNullOrEmpty().not()) {
            val indexOf = colors.indexOf(originalColor)
            if (indexOf >= 0) pickColor(indexOf, originalColor ?: colors[0])
        } else {
            pickColor(0, colors[0])
        }
        setEditTextBackground(originalColor.takeUnless { it.isNullOrEmpty() } ?: colors[0], labelAdapter.labelName ?: "")

        binding.add.setOnClickListener {
            labelAdapter.setLabelCallback(binding.editText.text.toString(), paths)
            dismiss()
        }

        theiaToolbarViewModel.focus.observe(viewLifecycleOwner) { focus ->
            when (focus?.type) {
                FocusType.LABEL -> {
                    val value = Parser(
                        ParserData(
                            JsonDsl(),
                            focus?.value ?: JSONObject()
                        )
                    )

                    val labelName = value.operation.directReturn("label", String::class) ?: ""
                    val labelColor = value.operation.directReturn("color", String::class) ?: "#cacaca"

                    // Cleared first so paths from a previously focused label don't carry over;
                    // only a JSONArray under "path" adds entries.
                    paths.clear()
                    value.compareTo("path", { ify ->
                        if (ify is JSONArray) {
                            ify.forEach { path ->
                                paths.add(path as Number)
                            }
                        }
                    })
                    setEditTextBackground(labelColor, labelName)
                }

                else -> Unit
            }
        }
    }

    /**
     * The text takes the color, and the background is the same color at 10% alpha in a rounded
     * rectangle; the cursor goes to the end of the new text.
     */
    private fun setEditTextBackground(colorValue: String, editContent: String) {
        // The first palette entry is rendered with dark text
        val color = if (colorValue == colors[0]) "#333" else colorValue

        binding.editText.apply {
            setTextColor(color.toColor())
            setText(editContent)
            setSelection(editContent.length)
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(6).toFloat()
                setColor(withAlpha(color.toColor(), 0.1f))
            }
        }
    }

    override fun onDestroy() {
        // Frees the slot checked by the isNotEmpty guard in insertLabelDialog.
        labelMap.remove(uuid)
        super.onDestroy()
    }
}
