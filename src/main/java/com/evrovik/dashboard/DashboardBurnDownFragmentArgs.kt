package com.evrovik.dashboard

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Carries one required widgetId navigation argument to and from a Bundle or a SavedStateHandle,
 * always under the key "widgetId". Each reader throws IllegalArgumentException when the key is
 * absent or holds null, with a separate message for each case, so bad input fails as soon as it is
 * read.
 */
data class DashboardBurnDownFragmentArgs(
    val widgetId: String
) : NavArgs {
    /**
     * Uses the same key that fromBundle expects, so reading the bundle back gives an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
    }

    fun toSavedStateHandle(): androidx.lifecycle.SavedStateHandle {
        val result = androidx.lifecycle.SavedStateHandle()
        result.set("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DashboardBurnDownFragmentArgs {
            // The class loader is set before the bundle is read.
            bundle.classLoader = DashboardBurnDownFragmentArgs::class.java.classLoader
            val __widgetId : String?
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getString("widgetId")
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return DashboardBurnDownFragmentArgs(__widgetId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: androidx.lifecycle.SavedStateHandle):
                DashboardBurnDownFragmentArgs {
            // Uses the same checks as fromBundle, but reads from the saved state handle without
            // setting a class loader.
            val __widgetId : String?
            if (savedStateHandle.contains("widgetId")) {
                __widgetId = savedStateHandle["widgetId"]
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return DashboardBurnDownFragmentArgs(__widgetId)
        }
    }
}
