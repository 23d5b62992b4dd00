/*
 * Shows a clear button for an edit text only while the field is focused and not empty, working as
 * a constraint helper inside a constraint layout. It must reference exactly two views: first the
 * edit text, then the button. On attach it adds a text watcher and, on the first attach only, a
 * focus listener, both recomputing the button's visibility with an animated transition, and makes
 * a button click empty the field. On detach the text watcher is removed so a later attach does not
 * stack a second one.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.evrovik.base.tools.doOnFocusChanged
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible

class EditTextClearHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintHelper(context, attrs, defStyleAttr) {

    private var watchedEditText: EditText? = null
    private var textWatcher: TextWatcher? = null
    private var focusWired = false

    override fun init(attrs: AttributeSet?) {
        // The helper itself takes no space in the layout; the size is set before the base
        // initialisation runs.
        layoutParams = ConstraintLayout.LayoutParams(0, 0)
        super.init(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (parent as? ConstraintLayout)?.let { parent ->
            getViews(parent).takeIf {
                // Any other count of referenced views, or a first view that is not an edit text,
                // leaves the helper without effect.
                it.size == 2
            }?.let { viewList ->
                val editText = viewList[0]
                if (editText is EditText) {
                    textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            clearButtonVisible(editText, viewList[1])
                        }
                    }.also { editText.addTextChangedListener(it) }
                    watchedEditText = editText
                    // The focus listener stays across detach, so it is wrapped on the first attach only.
                    if (!focusWired) editText.doOnFocusChanged {
                        clearButtonVisible(editText, viewList[1])
                    }
                    focusWired = true
                    // Set again on every attach, which replaces the earlier click listener rather
                    // than adding another.
                    viewList[1].setOnClickListener {
                        editText.setText(null)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removing the watcher through the stored reference keeps repeated attach and detach
        // cycles down to one watcher on the field.
        textWatcher?.let { watchedEditText?.removeTextChangedListener(it) }
        textWatcher = null
        watchedEditText = null
        super.onDetachedFromWindow()
    }

    private fun clearButtonVisible(editText: EditText, clearButton: View) {
        (parent as? ConstraintLayout)?.let {
            TransitionManager.beginDelayedTransition(it)
            // Both conditions are needed: text "abc" in an unfocused field hides the button, and
            // the focus listener shows it again once the field regains focus.
            if (editText.text.isNotEmpty() && editText.hasFocus()) {
                clearButton.visible()
            } else {
                clearButton.gone()
            }
        }
    }
}
