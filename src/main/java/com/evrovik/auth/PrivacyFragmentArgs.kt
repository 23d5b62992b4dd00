/*
 * Carries one navigation argument, showToolbar, to and from a Bundle or a SavedStateHandle under
 * the key "showToolbar". Both readers fall back to false when the key is absent. Only the
 * SavedStateHandle reader rejects a stored null.
 */
package com.evrovik.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PrivacyFragmentArgs(

    val showToolbar: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("showToolbar", this.showToolbar)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("showToolbar", this.showToolbar)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrivacyFragmentArgs {
            // Sets the class loader so that values unpacked from the bundle resolve against this
            // app's classes.
            bundle.classLoader = PrivacyFragmentArgs::class.java.classLoader
            val __showToolbar : Boolean
            if (bundle.containsKey("showToolbar")) {
                __showToolbar = bundle.getBoolean("showToolbar")
            } else {
                // If the key is absent, the constructor default is used, so an empty Bundle yields
                // showToolbar = false.
                __showToolbar = false
            }
            return PrivacyFragmentArgs(__showToolbar)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrivacyFragmentArgs {
            val __showToolbar : Boolean?
            if (savedStateHandle.contains("showToolbar")) {
                __showToolbar = savedStateHandle["showToolbar"]
                // A key mapped to null still passes contains(), but it cannot fill a non-null
                // Boolean, so it fails here.
                if (__showToolbar == null) {
                    throw IllegalArgumentException("Argument \"showToolbar\" of type boolean does not support null values")
                }
            } else {
                __showToolbar = false
            }
            return PrivacyFragmentArgs(__showToolbar)
        }
    }
}
