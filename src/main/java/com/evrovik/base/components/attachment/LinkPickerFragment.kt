/*
 * Bottom dialog for entering a link URL and its display text, prefilled from its arguments.
 * Confirming needs a URL that passes isURL and non-empty text; otherwise a hint shows and the
 * dialog stays open. A valid pair goes to the callback stored under this dialog's uuid, and
 * onDestroy removes that entry.
 */
package com.evrovik.base.components.attachment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentLinkPickerBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.isURL
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.dialog.BottomDialogFragment2

class LinkPickerFragment : BottomDialogFragment2() {
    /**
     * Throws if no uuid argument was set; it is first read only on confirm or in onDestroy, so the
     * failure surfaces there.
     */
    private val uuid by lazy {
        arguments?.getString(UUID) ?: throw Exception("can not find uuid in LinkPickerFragment")
    }

    private val binding by FragmentViewBindingProperty(FragmentLinkPickerBinding::class.java, null)

    private val url by lazy {
        arguments?.getString(URL_ARGUMENT)
    }

    private val content by lazy {
        arguments?.getString(CONTENT_ARGUMENT)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editTextLeft.requestFocus()
        binding.editTextLeft.showKeyboard()
        // Default text, overwritten further down when a content argument exists, because the
        // prefill runs after this line.
        binding.editTextRight.setText(stringRes(R.string.link))

        // Adds the bottom inset of the system bars and keyboard to the margin it receives, keeping
        // the button above the keyboard; e.g. margin 16 plus inset 300 gives 316.
        binding.sure.doOnApplyWindowInsets { v, insets, _, margins ->
            val systemBarsImeInsets =
                insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
                )
            v.post {
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margins.bottom + systemBarsImeInsets.bottom
                }
            }
            insets
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.sure.setOnClickListener {
            // Focus is cleared before validation; with both fields invalid, only the URL hint
            // appears because its check returns first.
            binding.editTextRight.clearFocus()
            binding.editTextLeft.clearFocus()

            if (!binding.editTextLeft.text.toString().isURL()) {
                binding.linkHint.visible()
                return@setOnClickListener
            } else {
                binding.linkHint.invisible()
            }

            if (binding.editTextRight.text.toString().isEmpty()) {
                binding.linkContentHint.visible()
                return@setOnClickListener
            } else {

                // If the entry is already gone, nothing is delivered but the dialog still closes.
                callbacks[uuid]?.invoke(
                    Pair(binding.editTextLeft.text.toString(), binding.editTextRight.text.toString())
                )
                dismiss()
            }
        }

        binding.editTextLeft.let { editText ->
            url?.let {
                editText.setText(it)
                // Puts the cursor at the end of the prefilled URL.
                editText.setSelection(it.length)
            }
        }
        binding.editTextRight.let { editText ->
            content?.let {
                editText.setText(it)
            }
        }
    }

    override fun onDestroy() {
        // Runs on every destroy, confirmed or cancelled, so the map does not keep the lambda.
        callbacks.remove(uuid)
        super.onDestroy()
    }

    companion object {
        const val UUID = "LinkPickerFragment.uuid"
        const val URL_ARGUMENT = "LinkPickerFragment.urlArgument"
        const val CONTENT_ARGUMENT = "LinkPickerFragment.contentArgument"
    }
}
