/*
 * Holds the single spaceId argument of the space setting screen and converts it to and from a
 * Bundle or SavedStateHandle under the key "spaceId". Both read paths reject a missing or null
 * value with IllegalArgumentException.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpaceSettingFragmentArgs(
        val spaceId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Written under the same key that fromBundle reads, so a round trip gives back an equal
        // object.
        result.putString("spaceId", this.spaceId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceSettingFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = SpaceSettingFragmentArgs::class.java.classLoader
            val __spaceId : String?
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getString("spaceId")
                // A key that is present but holds null is rejected just like a missing key, so the
                // constructor always gets a non-null String.
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            return SpaceSettingFragmentArgs(__spaceId)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpaceSettingFragmentArgs {
            val __spaceId : String?
            if (savedStateHandle.contains("spaceId")) {
                // Same rule as fromBundle: the key must exist and hold a non-null String,
                // otherwise IllegalArgumentException.
                __spaceId = savedStateHandle.get<String?>("spaceId")
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            return SpaceSettingFragmentArgs(__spaceId)
        }
    }
}
