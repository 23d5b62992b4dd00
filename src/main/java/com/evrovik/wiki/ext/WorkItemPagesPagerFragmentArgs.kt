/*
 * Passes one required string argument, workItemId, between a navigation destination and a Bundle
 * or SavedStateHandle. The to-methods write the value under the key "workItemId", and the
 * companion from-methods read that same key back, so both sides depend on the literal matching.
 * When reading, a missing key or a null value throws IllegalArgumentException, and no instance is
 * built.
 */
package com.evrovik.wiki.ext

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WorkItemPagesPagerFragmentArgs(
    val workItemId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("workItemId", this.workItemId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("workItemId", this.workItemId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkItemPagesPagerFragmentArgs {
            // Sets the bundle's class loader to this class's own loader before any value is read
            // from it.
            bundle.classLoader = WorkItemPagesPagerFragmentArgs::class.java.classLoader
            val __workItemId : String?
            if (bundle.containsKey("workItemId")) {
                __workItemId = bundle.getString("workItemId")
                // A key that is present but holds null fails with its own message, separate from
                // the missing-key case below.
                if (__workItemId == null) {
                    throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
            }
            return WorkItemPagesPagerFragmentArgs(__workItemId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WorkItemPagesPagerFragmentArgs {
            val __workItemId : String?
            if (savedStateHandle.contains("workItemId")) {
                __workItemId = savedStateHandle["workItemId"]
                // The same null check as in fromBundle, so both sources reject a stored null in
                // the same way.
                if (__workItemId == null) {
                    throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
            }
            return WorkItemPagesPagerFragmentArgs(__workItemId)
        }
    }
}
