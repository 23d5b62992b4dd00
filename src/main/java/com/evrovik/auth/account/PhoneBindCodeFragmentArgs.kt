/*
 * Carries the phone number and area code to the phone-binding code screen as navigation arguments.
 * It converts both ways between this data class and either a Bundle or a SavedStateHandle. Both
 * keys, "phone" and "area", must be present and non-null when the values are read back; otherwise
 * the reader throws IllegalArgumentException instead of building the object with defaults.
 */
package com.evrovik.auth.account

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PhoneBindCodeFragmentArgs(
    val phone: String,
    val area: String
) : NavArgs {
    /**
     * Writes both fields under the same keys that fromBundle reads, so a round trip gives back
     * equal values.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putString("area", this.area)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("phone", this.phone)
        result.set("area", this.area)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhoneBindCodeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // the bundle.
            bundle.classLoader = PhoneBindCodeFragmentArgs::class.java.classLoader
            // A missing key and a key that is present but null throw different messages, so the
            // error shows which of the two cases happened.
            val __phone : String?
            if (bundle.containsKey("phone")) {
                __phone = bundle.getString("phone")
                if (__phone == null) {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val __area : String?
            if (bundle.containsKey("area")) {
                __area = bundle.getString("area")
                if (__area == null) {
                    throw IllegalArgumentException("Argument \"area\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"area\" is missing and does not have an android:defaultValue")
            }
            return PhoneBindCodeFragmentArgs(__phone, __area)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhoneBindCodeFragmentArgs {
            val __phone : String?
            if (savedStateHandle.contains("phone")) {
                __phone = savedStateHandle["phone"]
                if (__phone == null) {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val __area : String?
            if (savedStateHandle.contains("area")) {
                __area = savedStateHandle["area"]
                if (__area == null) {
                    throw IllegalArgumentException("Argument \"area\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"area\" is missing and does not have an android:defaultValue")
            }
            return PhoneBindCodeFragmentArgs(__phone, __area)
        }
    }
}
