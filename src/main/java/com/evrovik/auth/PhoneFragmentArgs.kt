/*
 * Carries the optional phone number that PhoneFragment prefills, to and from a Bundle under the
 * key "possiblePhone"; a missing key reads back as null.
 */
package com.evrovik.auth

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhoneFragmentArgs(
    val possiblePhone: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("possiblePhone", this.possiblePhone)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhoneFragmentArgs {
            bundle.classLoader = PhoneFragmentArgs::class.java.classLoader
            return PhoneFragmentArgs(bundle.getString("possiblePhone"))
        }
    }
}
