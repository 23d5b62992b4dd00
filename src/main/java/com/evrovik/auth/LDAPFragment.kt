/*
 * Collects the LDAP account and password and returns them through a callback held in the companion
 * object. The callback is set with registerCallback before navigating here through deepLink. Login
 * fires the callback and then pops this screen. The callback is cleared when the fragment is
 * destroyed for good, but kept across a configuration change.
 */
package com.evrovik.auth

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentLdapBinding
import com.evrovik.base.tools.enableViewByAllEditTexts

/**
 * Takes the LDAP account name and password and hands them to the waiting SSOViewModel.ldap().
 */
class LDAPFragment : Fragment() {

    private val binding by lazy {
        FragmentLdapBinding.inflate(layoutInflater)
    }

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
            btnLogin.enableViewByAllEditTexts(account, password)
            // The password stays hidden until the eye shows it; a second tap hides it again.
            passwordVisibility.setOnClickListener {
                // The field counts as hidden only when its input type is exactly text plus the
                // password variation. Any other value is treated as visible, so the next tap hides
                // it.
                val hidden = password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                password.inputType = InputType.TYPE_CLASS_TEXT or
                    if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordVisibility.setImageResource(if (hidden) R.drawable.icon_password_invisible else R.drawable.icon_password_visible)
                // Changing inputType can move the cursor; this puts it back at the end of the
                // text.
                password.setSelection(password.text.length)
            }
            btnLogin.setOnClickListener {
                // With no callback registered, the tap still closes the screen but sends nothing.
                callback?.invoke(account.text.toString(), password.text.toString())
                findNavController().navigateUp()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isChangingConfigurations is true while the activity is recreated, so the callback
        // survives for the new instance. A real finish, or a null activity, clears it.
        if (activity?.isChangingConfigurations != true) callback = null
    }

    companion object {

        /**
         * Being static, it outlives any one fragment instance and keeps whatever the lambda
         * captures until it is cleared.
         */
        private var callback: ((name: String, password: String) -> Unit)? = null

        fun registerCallback(callback: (name: String, password: String) -> Unit) {
            this.callback = callback
        }

        fun deepLink(): Uri = Uri.parse("evrovik://auth/sso/ldap")
    }
}
