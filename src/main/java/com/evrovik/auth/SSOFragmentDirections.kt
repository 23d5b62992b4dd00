/*
 * Navigation directions from SSOFragment, reached only through the companion since the constructor
 * is private. The remote-page action carries url and tokenLabel as bundle strings, and the LDAP
 * action takes no arguments.
 */
package com.evrovik.auth

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SSOFragmentDirections private constructor() {
  private data class ActionSSOFragmentToSSORemoteFragment(
    val url: String,
    val tokenLabel: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_SSOFragment_to_SSORemoteFragment

    /**
     * Builds a fresh Bundle on each call; the destination must read the same key names.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("tokenLabel", this.tokenLabel)
      return result
    }
  }

  companion object {
    fun actionSSOFragmentToSSORemoteFragment(url: String, tokenLabel: String): NavDirections =
        ActionSSOFragmentToSSORemoteFragment(url, tokenLabel)

    fun actionSSOFragmentToLDAPFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SSOFragment_to_LDAPFragment)
  }
}
