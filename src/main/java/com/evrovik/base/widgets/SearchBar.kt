/*
 * A search field layout whose text changes go to a callback wrapped with debounce. The init block
 * inflates the binding into this frame, adds a text watcher on the first pre-draw, clears focus
 * when doOnImeChanged reports false, and empties the field when the close icon is tapped. Text
 * reaches no one until setOnInputChange is called. That call builds the wrapped callback on the
 * given scope, and each result then runs on the main dispatcher, where the close icon is shown
 * only for non-blank text.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.doOnPreDraw

import com.evrovik.base.databinding.LayoutSearchBarBinding
import com.evrovik.base.tools.debounce
import com.evrovik.base.tools.doOnImeChanged

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Although lazy, it is first touched in init, so the layout is inflated and attached to this
     * frame during construction.
     */
    val binding by lazy { LayoutSearchBarBinding.inflate(LayoutInflater.from(context), this, true) }
    private var debounceCallBack: ((String) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The watcher is added only once the field is about to draw, so text set before then never
        // reaches the callback.
        binding.searchEditText.doOnPreDraw {
            binding.searchEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Until setOnInputChange runs, the callback is null and text changes are
                    // dropped.
                    debounceCallBack?.invoke(s.toString())
                }
            })
        }

        binding.searchEditText.doOnImeChanged {
            if (!it) {
                binding.searchEditText.clearFocus()
            }
        }

        binding.closeImageView.setOnClickListener {
            // Clearing the text fires onTextChanged, so the callback also receives an empty
            // string, which hides the close icon.
            binding.searchEditText.setText("")
        }
    }

    private fun setCloseButtonVisibility(value: String) {
        // INVISIBLE keeps the icon's space, so the field does not change width.
        binding.closeImageView.visibility = if (value.isBlank()) View.INVISIBLE else View.VISIBLE
    }

    fun setHint(hint: CharSequence) {
        binding.searchEditText.hint = hint
    }

    fun showDividerLine(show: Boolean) {
        binding.dividerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setOnInputChange(scope: CoroutineScope, onInputChange: (String) -> Unit) {
        // Each call replaces the previous callback. Close-icon visibility follows the same wrapped
        // path, so it updates along with the callback rather than on every keystroke.
        debounceCallBack = debounce(scope = scope) {
            withContext(Dispatchers.Main) {
                onInputChange(it)
                setCloseButtonVisibility(it)
            }
        }
    }
}
