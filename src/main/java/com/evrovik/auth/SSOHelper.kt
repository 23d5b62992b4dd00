/*
 * Connects a fragment's view to the SSO view model's four events. Every event first dismisses the
 * loading toast. On success the host activity finishes, on a remote SSO event the web login screen
 * opens, on an LDAP event the LDAP screen opens, and on failure nothing more happens.
 */
package com.evrovik.auth

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.evrovik.base.widgets.LoadingToast

class SSOHelper(
    private val viewModel: SSOViewModel
) {

    /**
     * This is an extension declared inside the class, so it can only be called where an SSOHelper
     * is the receiver in scope. Call it once the view exists, since every observer is bound to
     * viewLifecycleOwner.
     */
    fun Fragment.observeOnViewCreated() {
        viewModel.failEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }
        viewModel.successEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            activity?.finish()
        }
        viewModel.ssoRemoteEvent.observe(viewLifecycleOwner) {
            // A null pair is ignored entirely, so the toast stays up and no navigation happens.
            if (it == null) return@observe
            val (url, tokenLabel) = it
            LoadingToast.dismiss(context)
            this.findNavController().navigate(SSORemoteFragment.deepLink(url, tokenLabel))
        }
        viewModel.ldapEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            this.findNavController().navigate(LDAPFragment.deepLink())
        }
    }
}
