/*
 * Holds the single uuid argument of the space selector screen and converts it to and from a Bundle
 * or SavedStateHandle under the key "uuid". Both read paths reject a missing or null value with
 * IllegalArgumentException.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpaceSelectorFragmentArgs(
        val uuid: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Written under the same key that fromBundle reads, so a round trip gives back an equal
        // object.
        result.putString("uuid", this.uuid)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uuid", this.uuid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceSelectorFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = SpaceSelectorFragmentArgs::class.java.classLoader
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                // A key that is present but holds null is rejected just like a missing key, so the
                // constructor always gets a non-null String.
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return SpaceSelectorFragmentArgs(__uuid)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpaceSelectorFragmentArgs {
            val __uuid : String?
            if (savedStateHandle.contains("uuid")) {
                // Same rule as fromBundle: the key must exist and hold a non-null String,
                // otherwise IllegalArgumentException.
                __uuid = savedStateHandle.get<String?>("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return SpaceSelectorFragmentArgs(__uuid)
        }
    }
}
