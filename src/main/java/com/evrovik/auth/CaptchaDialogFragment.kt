/*
 * Shows a dialog where the user types a captcha code, then passes that code and the captcha's aid
 * string to a callback supplied by the caller. captcha() stores the callback in the shared
 * captchaCallbacks map under a random UUID and passes only that key to the fragment in its
 * arguments. The fragment looks the callback up when the lambda given to alterBuilder runs. The
 * entry is removed in onDestroy, except during a configuration change.
 */
package com.evrovik.auth

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.evrovik.auth.databinding.DialogCaptchaBinding
import com.evrovik.base.tools.alterBuilder
import com.evrovik.base.tools.showKeyboard
import com.elnonia.common.Elnonia
import java.util.UUID

/**
 * Callbacks are kept here, keyed by UUID, because a lambda cannot be stored in a Bundle.
 */
internal val captchaCallbacks = mutableMapOf<String, (String, String) -> Unit>()

fun captcha(callback: (code: String, aid: String) -> Unit) {
    // If the current context is not a FragmentActivity, no dialog is shown and the callback is
    // never called.
    val activity = Elnonia.activityContext as? FragmentActivity ?: return

    val uuid = UUID.randomUUID().toString()
    captchaCallbacks[uuid] = callback
    val fragment = CaptchaDialogFragment()
    val bundle = Bundle()
    bundle.putString(CaptchaDialogFragment.UUID, uuid)
    fragment.arguments = bundle
    fragment.show(activity.supportFragmentManager, null)
}

class CaptchaDialogFragment : DialogFragment() {

    private val binding by lazy { DialogCaptchaBinding.inflate(layoutInflater) }
    private val viewModel: CaptchaDialogViewModel by viewModels()

    private val uuid: String by lazy {
        // Throws on first access if the fragment was not created by captcha().
        arguments?.getString(UUID) ?: throw Exception()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val builder = context.alterBuilder {
            val code = binding.editText.text.toString()
            // Sends an empty aid if no captcha has loaded yet, and does nothing if the entry was
            // already removed.
            captchaCallbacks[uuid]?.invoke(code, viewModel.captchaWithAid.value?.second.orEmpty())
        }

        builder.setTitle(com.evrovik.base.R.string.captcha)
        builder.setView(binding.root)

        viewModel.captchaWithAid.observe(this) { (svg) ->
            binding.captcha.setSVG(svg)
        }

        binding.captcha.setOnClickListener { viewModel.newCaptcha() }

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        binding.editText.showKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the recreated fragment reads the same UUID, so its
        // callback must remain in the map.
        if (activity?.isChangingConfigurations != true) captchaCallbacks.remove(uuid)
    }

    companion object {
        const val UUID = "uuid"
    }
}
