/*
 * Carries one required string argument, "transitionName", for a navigation destination, and
 * converts it to and from a Bundle or a SavedStateHandle under that same key. The two factory
 * methods reject a missing key or a stored null with IllegalArgumentException, so every instance
 * they return holds a non-null name. Each to/from pair reads and writes the same key, so the
 * values round-trip.
 */
package com.evrovik.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BrowsedPivotsFragmentArgs(
        val transitionName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transitionName", this.transitionName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrowsedPivotsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.setClassLoader(BrowsedPivotsFragmentArgs::class.java.classLoader)
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
                // A key that is present but holds null gets its own error, separate from the
                // missing-key case below.
                if (__transitionName == null) {
                    throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }
            return BrowsedPivotsFragmentArgs(__transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BrowsedPivotsFragmentArgs {
            // Does the same checks as fromBundle, but reads through the handle, which needs no
            // class loader.
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
                if (__transitionName == null) {
                    throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }
            return BrowsedPivotsFragmentArgs(__transitionName)
        }
    }
}
