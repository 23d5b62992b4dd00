/*
 * Collects the old password and the new one typed twice. It checks that the two new entries match
 * and, once the team's rule has loaded, that the new one passes it, then sends old and new to
 * PasswordViewModel.submit. The rule is a JSON object from passwordRule: its description fills the
 * hint, and its min_length and patterns are checked by admits. A server error message replaces the
 * hint text, and on success a toast is shown and the screen goes back.
 */
package com.evrovik.auth.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.databinding.FragmentPasswordBinding
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import org.json.JSONObject

/**
 * Changing the password: the old one, the new one twice.
 */
class PasswordFragment : Fragment() {

    private val binding by lazy {
        FragmentPasswordBinding.inflate(layoutInflater)
    }

    private val viewModel: PasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.init { findNavController().navigateUp() }
            next.enableViewByAllEditTexts(password, surePassword, surePassword2)
            next.setOnClickListener {
                // The match check runs first, so a mismatch is reported even if the new password
                // is also too weak.
                if (surePassword.text.toString() != surePassword2.text.toString()) {
                    toast(stringRes(R.string.account_password_mismatch))
                    return@setOnClickListener
                }
                // Comparing with false lets the submit through while the rule has not loaded yet,
                // because the value is then null.
                if (viewModel.passwordRule.value?.admits(surePassword.text.toString()) == false) {
                    toast(stringRes(R.string.account_password_weak))
                    return@setOnClickListener
                }
                // surePassword is sent as the new password; surePassword2 is used only for the
                // match check.
                viewModel.submit(password.text.toString(), surePassword.text.toString())
            }
        }
        // The team's rule, fetched once the screen shows, is told above the fields.
        viewModel.passwordRule.observe(viewLifecycleOwner) { rule ->
            binding.hint.text = rule.optString("description")
        }
        // The error message takes the hint's place, and the rule description comes back only when
        // the rule emits again.
        viewModel.errorEvent.observe(viewLifecycleOwner) { message ->
            binding.hint.text = message
        }
        viewModel.event.observe(viewLifecycleOwner) {
            toast(stringRes(R.string.account_password_changed))
            findNavController().navigateUp()
        }
    }
}

/** The password is at least min_length long and holds a match of each of the rule's patterns. */
private fun JSONObject.admits(password: String): Boolean {
    // A missing "patterns" counts as zero patterns and a missing "min_length" as zero, so an empty
    // rule admits any password. Example: min_length 8 with patterns [a-z] and [0-9] admits
    // "abcd1234", but it rejects "abcdefgh", which has no digit.
    val patterns = optJSONArray("patterns")
    // patterns!! is reached only when the length came from a non-null array, since a null array
    // gives the empty range 0 until 0; all stops at the first pattern with no match.
    return password.length >= optInt("min_length") &&
        (0 until (patterns?.length() ?: 0)).all { Regex(patterns!!.getString(it)).containsMatchIn(password) }
}
