/*
 * Builds navigation directions for the account settings screen. The companion factories return
 * NavDirections: the action id picks the destination, and the Bundle carries the phone or email
 * argument. The password route carries no arguments.
 */
package com.evrovik.auth.account

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.evrovik.auth.R

class AccountSettingFragmentDirections private constructor() {
  /**
   * Being a data class, two directions with the same phone compare equal; a fresh Bundle is built
   * on each getArguments call.
   */
  private data class ActionAccountSettingFragmentToPhoneBindFragment(
    val phone: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_accountSettingFragment_to_phoneBindFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("phone", this.phone)
      return result
    }
  }

  private data class ActionAccountSettingFragmentToEmailBindFragment(
    val email: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_accountSettingFragment_to_emailBindFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    fun actionAccountSettingFragmentToPhoneBindFragment(phone: String): NavDirections =
        ActionAccountSettingFragmentToPhoneBindFragment(phone)

    fun actionAccountSettingFragmentToEmailBindFragment(email: String): NavDirections =
        ActionAccountSettingFragmentToEmailBindFragment(email)

    /**
     * No Bundle is needed here, so the library's ActionOnlyNavDirections supplies just the action
     * id.
     */
    fun actionAccountSettingFragmentToPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountSettingFragment_to_passwordFragment)
  }
}
