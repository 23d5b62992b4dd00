/*
 * Builds navigation directions out of the password sign-in screen. Three destinations take no
 * arguments and use ActionOnlyNavDirections, while the phone destination needs a private
 * NavDirections type so it can carry possiblePhone in its argument Bundle.
 */
package com.evrovik.auth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SignInPasswordFragmentDirections private constructor() {
  private data class ActionSignInPasswordFragmentToPhoneFragment(
    val possiblePhone: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signInPasswordFragment_to_phoneFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the phone destination reads; a null possiblePhone is
      // still stored under that key.
      result.putString("possiblePhone", this.possiblePhone)
      return result
    }
  }

  companion object {
    /**
     * 密码登录页跳转到 SSO
     */
    fun actionSignInPasswordFragmentToSSOFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInPasswordFragment_to_SSOFragment)

    fun actionSignInPasswordFragmentToTeamsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInPasswordFragment_to_teamsFragment)

    /**
     * Returns the private data class typed as NavDirections, so callers can only hand it to
     * navigation.
     */
    fun actionSignInPasswordFragmentToPhoneFragment(possiblePhone: String?): NavDirections = ActionSignInPasswordFragmentToPhoneFragment(possiblePhone)

    fun actionSignInPasswordFragmentToServerFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInPasswordFragment_to_serverFragment)
  }
}
